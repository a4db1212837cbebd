package com.jalrorel.game.free.stww2_sandbox;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The running game activity and the plain HTTP access the shop bridges share.
 */
public class s4eVSE {

	/** The running game activity, set when it is created. */
	public static Activity ONA;

	/** GETs the URL; the response body, or null when the request fails or is not answered with 200. */
	public static byte[] httpRequest(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return readAll(con.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0; )
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}
}
