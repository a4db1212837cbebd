// Stand-in for the Xsolla Inventory SDK's list of subscriptions (see com.xsolla.android.inventory.XInventory).
package com.xsolla.android.inventory.entity.response;

import com.xsolla.android.XsollaBackend;

import java.util.List;

public class TimeLimitedItemsResponse {

	private final List<Item> items;

	public TimeLimitedItemsResponse(List<Item> items) {
		this.items = items;
	}

	public List<Item> getItems() {
		return items;
	}

	public static class Item {

		public enum Status {
			ACTIVE, EXPIRED
		}

		private final String sku;
		private final long expiresAtMs;

		public Item(String sku, long expiresAtMs) {
			this.sku = sku;
			this.expiresAtMs = expiresAtMs;
		}

		public String getSku() {
			return sku;
		}

		public String getName() {
			XsollaBackend.Product p = XsollaBackend.product(sku);
			return p == null ? sku : p.name;
		}

		public String getType() {
			return "virtual_good";
		}

		/** Seconds since the epoch. */
		public Long getExpiredAt() {
			return expiresAtMs / 1000;
		}

		/**
		 * The status comes from this device's clock here, while the SDK takes the status the
		 * server reports.
		 */
		public Status getStatus() {
			return System.currentTimeMillis() < expiresAtMs ? Status.ACTIVE : Status.EXPIRED;
		}
	}
}
