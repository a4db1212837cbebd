// Stand-in for the Xsolla Login SDK's sign-in callback (see com.xsolla.android.XsollaBackend).
package com.xsolla.android.login.callback;

public interface AuthViaDeviceIdCallback {

	void onSuccess();

	void onError(Throwable throwable, String errorMessage);
}
