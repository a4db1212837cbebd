// Stand-in for the Xsolla service behind its login/store/inventory/payments SDK (stand-ins beside it):
// device-id sign-in tokens, the catalog read from catalog.tsv (sku, name, price, currency), orders that stay
// unpaid until a caller pays them, and the player's owned items and subscriptions, all in memory.
package com.xsolla.android;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class XsollaBackend {

	/** A catalog row; price is the raw amount string. */
	public static final class Product {
		public final String sku, name, price, currency;

		Product(String[] f) {
			sku = f[0];
			name = f[1];
			price = f[2];
			currency = f[3];
		}
	}

	private static final List<Product> catalog = new ArrayList<>();
	private static final Set<String> tokens = new HashSet<>();
	/** order token -> sku and quantity of an unpaid order */
	private static final Map<String, Map.Entry<String, Long>> orders = new LinkedHashMap<>();
	private static final Map<String, Long> owned = new LinkedHashMap<>();
	/** sku -> expiry (ms since epoch) */
	private static final Map<String, Long> subscriptions = new LinkedHashMap<>();

	private XsollaBackend() {
	}

	public static synchronized List<Product> catalog() {
		if (catalog.isEmpty()) {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(
					XsollaBackend.class.getResourceAsStream("catalog.tsv"), StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null; )
					if (!line.isEmpty())
						catalog.add(new Product(line.split("\t")));
			} catch (Exception e) {
				throw new IllegalStateException("catalog.tsv unreadable", e);
			}
		}
		return catalog;
	}

	public static synchronized Product product(String sku) {
		for (Product p : catalog())
			if (p.sku.equals(sku))
				return p;
		return null;
	}

	/** Signs in a device; null without a device id. */
	public static synchronized String signIn(String deviceId) {
		if (deviceId == null || deviceId.isEmpty())
			return null;
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return token;
	}

	public static synchronized boolean authorized(String token) {
		return token != null && tokens.contains(token);
	}

	/** A new unpaid order for a catalog item; its token, or null for an unknown sku or no quantity. */
	public static synchronized String order(String sku, long quantity) {
		if (product(sku) == null || quantity < 1)
			return null;
		String token = UUID.randomUUID().toString();
		orders.put(token, new AbstractMap.SimpleEntry<>(sku, quantity));
		return token;
	}

	/** The player pays the order (only a caller's own action does this): its item becomes owned. */
	public static synchronized boolean pay(String orderToken) {
		Map.Entry<String, Long> o = orders.remove(orderToken);
		if (o == null)
			return false;
		give(o.getKey(), o.getValue());
		return true;
	}

	public static synchronized void give(String sku, long quantity) {
		owned.merge(sku, quantity, Long::sum);
	}

	public static synchronized void giveSubscription(String sku, long expiresAtMs) {
		subscriptions.put(sku, expiresAtMs);
	}

	public static synchronized Map<String, Long> owned() {
		return new LinkedHashMap<>(owned);
	}

	public static synchronized Map<String, Long> subscriptions() {
		return new LinkedHashMap<>(subscriptions);
	}

	/** Takes quantity units of an owned item; false when the player has fewer. */
	public static synchronized boolean consume(String sku, long quantity) {
		Long has = owned.get(sku);
		if (has == null || has < quantity)
			return false;
		if (has == quantity)
			owned.remove(sku);
		else
			owned.put(sku, has - quantity);
		return true;
	}

	/** Forgets every player, order and owned item (a fresh service); the catalog stays. */
	public static synchronized void clear() {
		tokens.clear();
		orders.clear();
		owned.clear();
		subscriptions.clear();
	}
}
