// Stand-in for the Xsolla Store SDK's catalog page (see com.xsolla.android.store.XStore).
package com.xsolla.android.store.entity.response.items;

import com.xsolla.android.XsollaBackend;

import java.math.BigDecimal;
import java.util.List;

public class VirtualItemsResponse {

	private final List<Item> items;

	public VirtualItemsResponse(List<Item> items) {
		this.items = items;
	}

	public List<Item> getItems() {
		return items;
	}

	public static class Item {

		private final XsollaBackend.Product product;

		public Item(XsollaBackend.Product product) {
			this.product = product;
		}

		public String getSku() {
			return product.sku;
		}

		public String getName() {
			return product.name;
		}

		/**
		 * This stub gives every item the type virtual_good, where the Xsolla Store SDK returns
		 * each item's type from the store's catalog answer.
		 */
		public String getType() {
			return "virtual_good";
		}

		public Price getPrice() {
			return new Price(product.price, product.currency);
		}

		/** The catalog file keeps no inventory options. */
		public String getInventoryOption() {
			return null;
		}

		public String getVirtualItemType() {
			return null;
		}
	}

	public static class Price {

		private final String amountRaw;
		private final String currency;

		Price(String amountRaw, String currency) {
			this.amountRaw = amountRaw;
			this.currency = currency;
		}

		public String getAmountRaw() {
			return amountRaw;
		}

		public BigDecimal getAmountDecimal() {
			return new BigDecimal(amountRaw);
		}

		public String getCurrencyName() {
			return currency;
		}

		@Override
		public String toString() {
			return amountRaw + " " + currency;
		}
	}
}
