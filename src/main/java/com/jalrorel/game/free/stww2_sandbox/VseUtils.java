package com.jalrorel.game.free.stww2_sandbox;

import android.provider.Settings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's ids and the requests to the game's shop server. The server's address is the
 * setting "shop.server" (a system property).
 */
public class VseUtils {

	public static final String SERVER_SETTING = "shop.server";

	/** Sent by the game when advertising tracking is limited or no id is known. */
	private static final String NO_AD_ID = "00000000-0000-0000-0000-000000000000";

	public static String userId = null;

	public static String googleAdID = NO_AD_ID;

	/** Takes the device's id as the player's id; false when the device has none. */
	public static boolean estUserId() {
		userId = Settings.Secure.getString(s4eVSE.ONA.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return userId != null && userId.length() > 0;
	}

	/** Reads the advertising id off the main thread. */
	public static void getIdThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String id = Settings.Secure.getString(s4eVSE.ONA.getContentResolver(),
						"advertising_id");
				googleAdID = id != null && id.length() > 0 ? id : NO_AD_ID;
			}
		}).start();
	}

	public static String RandomRequesId() {
		return UUID.randomUUID().toString();
	}

	/** The fields every shop request carries; null without a player id. */
	public static JSONObject GetBody(String requestId) throws JSONException {
		if (userId == null)
			return null;
		JSONObject b = new JSONObject();
		b.put("user_id", userId);
		b.put("request_id", requestId);
		b.put("app_id", s4eVSE.ONA.getPackageName());
		b.put("platform", "android");
		return b;
	}

	/** POSTs the JSON body to the shop server; the answer, or null when it fails. */
	public static String Zapros(String path, String body, String requestId) {
		HttpURLConnection con = null;
		try {
			URL url = new URL(System.getProperty(SERVER_SETTING, "http://localhost:8977") + path);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			con.setRequestProperty("X-Request-Id", requestId);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return new String(s4eVSE.readAll(con.getInputStream()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}
}
