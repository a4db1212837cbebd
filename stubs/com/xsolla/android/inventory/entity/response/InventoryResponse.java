// Stand-in for the Xsolla Inventory SDK's list of owned items (see com.xsolla.android.inventory.XInventory).
package com.xsolla.android.inventory.entity.response;

import com.xsolla.android.XsollaBackend;

import java.util.Collections;
import java.util.List;

public class InventoryResponse {

	private final List<Item> items;

	public InventoryResponse(List<Item> items) {
		this.items = items;
	}

	public List<Item> getItems() {
		return items;
	}

	public static class Item {

		public enum Type {
			VIRTUAL_GOOD
		}

		private final String sku;
		private final Long quantity;

		public Item(String sku, Long quantity) {
			this.sku = sku;
			this.quantity = quantity;
		}

		public String getSku() {
			return sku;
		}

		public String getName() {
			XsollaBackend.Product p = XsollaBackend.product(sku);
			return p == null ? sku : p.name;
		}

		/**
		 * Every item reports VIRTUAL_GOOD in this stub, while the SDK reports the type the server
		 * sends.
		 */
		public Type getType() {
			return Type.VIRTUAL_GOOD;
		}

		public Long getQuantity() {
			return quantity;
		}

		/** The catalog file keeps no item types, use limits or attributes. */
		public String getVirtualItemType() {
			return null;
		}

		public Long getRemainingUses() {
			return null;
		}

		public List<String> getAttributes() {
			return Collections.emptyList();
		}

		@Override
		public String toString() {
			return sku + " x" + quantity;
		}
	}
}
