// Stand-in for the geo-IP service (ip-api.com) of xlaMy's country lookup: a loopback HTTP server that becomes the
// JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the lookup's URL stays, and answers /json/ with the country
// and currency it is told, limited to the query's fields. Loopback addresses stay direct (http.nonProxyHosts).
package geoip;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class GeoIpServer implements Closeable {

	private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};

	private final HttpServer server;
	private final String[] saved = new String[PROXY_KEYS.length];
	private volatile String countryCode, currency;

	public GeoIpServer(String countryCode, String currency) throws IOException {
		tell(countryCode, currency);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/json/", ex -> {
			String host = ex.getRequestHeaders().getFirst("Host");
			String q = ex.getRequestURI().getRawQuery();
			List<String> fields = Arrays.asList((q != null && q.startsWith("fields=") ? q.substring(7)
					: "countryCode,currency").split(","));
			StringBuilder json = new StringBuilder("{");
			if (fields.contains("countryCode"))
				json.append("\"countryCode\":\"").append(this.countryCode).append('"');
			if (fields.contains("currency"))
				json.append(json.length() > 1 ? "," : "").append("\"currency\":\"").append(this.currency).append('"');
			byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
			int status = host == null || !host.startsWith("ip-api.com") ? 404 : this.countryCode == null ? 503 : 200;
			ex.sendResponseHeaders(status, status == 200 ? body.length : -1);
			if (status == 200)
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			ex.close();
		});
		server.start();
		String[] mine = {InetAddress.getLoopbackAddress().getHostAddress(),
				String.valueOf(server.getAddress().getPort()), "localhost|127.*|[::1]"};
		for (int i = 0; i < PROXY_KEYS.length; i++)
			saved[i] = System.setProperty(PROXY_KEYS[i], mine[i]);
	}

	/** The country (ISO two letters) and currency the next lookups get; a null country: the service fails (503). */
	public void tell(String countryCode, String currency) {
		this.countryCode = countryCode;
		this.currency = currency;
	}

	/** Stops the server and gives the proxy properties back their former values. */
	@Override
	public void close() {
		server.stop(0);
		for (int i = 0; i < PROXY_KEYS.length; i++)
			if (saved[i] == null)
				System.clearProperty(PROXY_KEYS[i]);
			else
				System.setProperty(PROXY_KEYS[i], saved[i]);
	}
}
