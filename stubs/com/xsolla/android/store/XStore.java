// Stand-in for the Xsolla Store SDK: catalog pages and orders of com.xsolla.android.XsollaBackend.
package com.xsolla.android.store;

import com.xsolla.android.XsollaBackend;
import com.xsolla.android.store.callbacks.CreateOrderCallback;
import com.xsolla.android.store.callbacks.GetVirtualItemsCallback;
import com.xsolla.android.store.entity.request.payment.PaymentOptions;
import com.xsolla.android.store.entity.response.items.VirtualItemsResponse;
import com.xsolla.android.store.entity.response.payment.CreateOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class XStore {

	private static String token;

	public static void init(int projectId, String token) {
		XStore.token = token;
	}

	/** The catalog page of up to limit items from offset; needs a signed-in token. */
	public static void getVirtualItems(GetVirtualItemsCallback callback, int limit, int offset, String locale,
			String additionalFields, String country) {
		if (!XsollaBackend.authorized(token)) {
			callback.onError(new IllegalStateException("unauthorized"), "Invalid token");
			return;
		}
		List<XsollaBackend.Product> all = XsollaBackend.catalog();
		List<VirtualItemsResponse.Item> page = new ArrayList<>();
		for (int i = Math.max(offset, 0); i < all.size() && page.size() < limit; i++)
			page.add(new VirtualItemsResponse.Item(all.get(i)));
		callback.onSuccess(new VirtualItemsResponse(page));
	}

	/** An unpaid order; its token opens the payment screen (com.xsolla.android.payments.XPayments). */
	public static void createOrderByItemSku(CreateOrderCallback callback, String sku, PaymentOptions options,
			long quantity) {
		String order = XsollaBackend.authorized(token) ? XsollaBackend.order(sku, quantity) : null;
		if (order == null)
			callback.onError(new IllegalArgumentException(sku), "Order refused: " + sku);
		else
			callback.onSuccess(new CreateOrderResponse(order));
	}
}
