// Stand-in for the Play Store billing client (SkuDetails: a product's listing in the store).
package com.jalrorel.sdk.google;

public class SkuDetails {

	private final String sku, price, title, description;

	public SkuDetails(String sku, String price, String title, String description) {
		this.sku = sku;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + sku + " " + price + " " + title;
	}
}
