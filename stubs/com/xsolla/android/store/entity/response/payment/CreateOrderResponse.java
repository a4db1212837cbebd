// Stand-in for the Xsolla Store SDK's order answer (see com.xsolla.android.store.XStore).
package com.xsolla.android.store.entity.response.payment;

public class CreateOrderResponse {

	private final String token;

	public CreateOrderResponse(String token) {
		this.token = token;
	}

	/** The token that opens the order's payment screen. */
	public String getToken() {
		return token;
	}
}
