// Stand-in for the Xsolla Login SDK: signs the device in by its Android id (see com.xsolla.android.XsollaBackend).
package com.xsolla.android.login;

import android.content.Context;
import android.provider.Settings;

import com.xsolla.android.XsollaBackend;
import com.xsolla.android.login.callback.AuthViaDeviceIdCallback;

public class XLogin {

	private static Context context;
	private static LoginConfig config;
	private static String token;

	public static void init(Context context, LoginConfig config) {
		XLogin.context = context;
		XLogin.config = config;
	}

	/** Fails without init, a project id or a device id (Settings.Secure.ANDROID_ID). */
	public static void authenticateViaDeviceId(AuthViaDeviceIdCallback callback, boolean sandbox) {
		if (context == null || config == null || config.projectId == null || config.projectId.isEmpty()) {
			callback.onError(new IllegalStateException("not initialized"), "Login is not initialized");
			return;
		}
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String t = XsollaBackend.signIn(deviceId);
		if (t == null) {
			callback.onError(new IllegalArgumentException("no device id"), "No device id");
			return;
		}
		token = t;
		callback.onSuccess();
	}

	public static String getToken() {
		return token;
	}
}
