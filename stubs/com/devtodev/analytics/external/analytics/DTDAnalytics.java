// Stand-in for the DevToDev analytics SDK: keeps the real-currency payments it is told of.
package com.devtodev.analytics.external.analytics;

import java.util.List;
import java.util.Vector;

public final class DTDAnalytics {

	public static final DTDAnalytics INSTANCE = new DTDAnalytics();

	/** The payments reported so far, each "orderId,price,productId,currency". */
	public final List<String> payments = new Vector<>();

	public void realCurrencyPayment(String orderId, double price, String productId, String currencyCode) {
		payments.add(orderId + "," + price + "," + productId + "," + currencyCode);
	}
}
