// Stand-in for the Play Store billing client (Purchase: an item the account owns, with its developer payload).
package com.jalrorel.sdk.google;

public class Purchase {

	private final String sku, developerPayload, token;

	public Purchase(String sku, String developerPayload, String token) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + " token " + token;
	}
}
