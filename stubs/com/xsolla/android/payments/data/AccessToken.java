// Stand-in for the Xsolla Payments SDK's order token (see com.xsolla.android.payments.XPayments).
package com.xsolla.android.payments.data;

public class AccessToken {

	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getValue() {
		return token;
	}
}
