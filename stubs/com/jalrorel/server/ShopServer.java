// Stand-in for the game's shop server: an HTTP server on loopback with the catalog of shop_items.json (beside
// this file) and the payments in memory. A new payment stays PENDING until a test's own call marks it paid.
package com.jalrorel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopServer {

	public static final class Payment {
		public final String id, user, sku, email, token, method;
		public String status = "PENDING";
		public boolean consumed;

		Payment(String id, String user, String sku, String email, String token, String method) {
			this.id = id;
			this.user = user;
			this.sku = sku;
			this.email = email;
			this.token = token;
			this.method = method;
		}
	}

	private final HttpServer http;
	private final JSONObject catalog;
	private final List<Payment> payments = new ArrayList<>();

	private interface Handler {
		JSONObject answer(JSONObject request) throws Exception;
	}

	/** Starts on a free loopback port. */
	public ShopServer() throws Exception {
		catalog = new JSONObject(new String(read(ShopServer.class.getResourceAsStream("shop_items.json")),
				StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		route("/shop_items", r -> new JSONObject().put("items", catalog));
		route("/payment/new", r -> {
			Payment p = create(r.getString("user_id"), r.getString("item_id"), r.optString("user_email", null),
					r.getString("payment_token"), r.getString("payment_method"));
			return new JSONObject().put("status", p.status).put("payment_id", p.id)
					.put("confirm_url", address() + "/confirm/" + p.id);
		});
		route("/payment/my_nonconsumed", r -> {
			JSONArray list = new JSONArray();
			for (Payment p : payments())
				if (p.user.equals(r.getString("user_id")) && p.status.equals("SUCCESS") && !p.consumed)
					list.put(new JSONObject().put("payment_id", p.id).put("item_id", p.sku).put("status", p.status));
			return new JSONObject().put("payments", list);
		});
		route("/payment/mark_consumed", r -> {
			Payment p = find(r.getString("payment_id"));
			synchronized (this) {
				if (p == null || !p.user.equals(r.getString("user_id")) || !p.status.equals("SUCCESS") || p.consumed)
					return null;
				p.consumed = true;
			}
			return new JSONObject().put("status", "OK");
		});
		http.start();
	}

	public String address() {
		InetSocketAddress a = http.getAddress();
		return "http://" + a.getHostString() + ":" + a.getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A new, unpaid payment of the user for a catalog item. */
	public synchronized Payment create(String user, String sku, String email, String token, String method) {
		if (!catalog.has(sku) || token.isEmpty())
			throw new IllegalArgumentException("no such item or no token");
		Payment p = new Payment("pay-" + (payments.size() + 1), user, sku, email, token, method);
		payments.add(p);
		return p;
	}

	/** The buyer has paid. */
	public synchronized void markPaid(String paymentId) {
		find(paymentId).status = "SUCCESS";
	}

	public synchronized Payment find(String paymentId) {
		for (Payment p : payments)
			if (p.id.equals(paymentId))
				return p;
		return null;
	}

	public synchronized List<Payment> payments() {
		return new ArrayList<>(payments);
	}

	/** POST path with a JSON body; 200 with the JSON answer, 400 when the handler refuses or fails. */
	private void route(String path, Handler h) {
		http.createContext(path, ex -> {
			JSONObject a = null;
			try {
				a = h.answer(new JSONObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
			} catch (Exception e) {
				System.out.println("shop server: " + path + " refused: " + e);
			}
			byte[] out = (a == null ? "{}" : a.toString()).getBytes(StandardCharsets.UTF_8);
			send(ex, a == null ? 400 : 200, out);
		});
	}

	private static void send(HttpExchange ex, int code, byte[] out) throws IOException {
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			is.transferTo(out);
			return out.toByteArray();
		}
	}
}
