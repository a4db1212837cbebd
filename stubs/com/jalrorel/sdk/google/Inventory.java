// Stand-in for the Play Store billing client (Inventory: the owned purchases and the queried SKU details).
package com.jalrorel.sdk.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

	final Map<String, SkuDetails> skuDetails = new HashMap<>();
	final List<Purchase> purchases = new ArrayList<>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<>(purchases);
	}

	@Override
	public String toString() {
		return "Inventory: " + purchases.size() + " purchases, " + skuDetails.size() + " SKU details";
	}
}
