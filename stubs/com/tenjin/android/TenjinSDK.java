// Stand-in for the Tenjin attribution SDK: keeps the purchases it is told of.
package com.tenjin.android;

import android.content.Context;

import java.util.List;
import java.util.Vector;

public class TenjinSDK {

	/** The transactions reported so far, each "apiKey:sku,currency,quantity,price". */
	public static final List<String> transactions = new Vector<>();

	private final String apiKey;

	private TenjinSDK(String apiKey) {
		this.apiKey = apiKey;
	}

	public static TenjinSDK getInstance(Context context, String apiKey) {
		return new TenjinSDK(apiKey);
	}

	public void transaction(String productId, String currencyCode, int quantity, double unitPrice) {
		transactions.add(apiKey + ":" + productId + "," + currencyCode + "," + quantity + "," + unitPrice);
	}
}
