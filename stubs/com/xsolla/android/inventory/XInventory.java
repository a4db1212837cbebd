// Stand-in for the Xsolla Inventory SDK: the player's owned items and subscriptions in com.xsolla.android.XsollaBackend.
package com.xsolla.android.inventory;

import com.xsolla.android.XsollaBackend;
import com.xsolla.android.inventory.callback.ConsumeItemCallback;
import com.xsolla.android.inventory.callback.GetInventoryCallback;
import com.xsolla.android.inventory.callback.GetTimeLimitedItemsCallback;
import com.xsolla.android.inventory.entity.response.InventoryResponse;
import com.xsolla.android.inventory.entity.response.TimeLimitedItemsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XInventory {

	private static String token;

	/**
	 * The projectId is ignored in this stub, unlike the SDK, which sends its inventory requests
	 * for that project.
	 */
	public static void init(int projectId, String token) {
		XInventory.token = token;
	}

	private static boolean refused(Object callback) {
		if (XsollaBackend.authorized(token))
			return false;
		Throwable e = new IllegalStateException("unauthorized");
		if (callback instanceof GetInventoryCallback)
			((GetInventoryCallback) callback).onError(e, "Invalid token");
		else if (callback instanceof GetTimeLimitedItemsCallback)
			((GetTimeLimitedItemsCallback) callback).onError(e, "Invalid token");
		else
			((ConsumeItemCallback) callback).onError(e, "Invalid token");
		return true;
	}

	public static void getInventory(GetInventoryCallback callback) {
		if (refused(callback))
			return;
		List<InventoryResponse.Item> items = new ArrayList<>();
		for (Map.Entry<String, Long> e : XsollaBackend.owned().entrySet())
			items.add(new InventoryResponse.Item(e.getKey(), e.getValue()));
		callback.onSuccess(new InventoryResponse(items));
	}

	public static void getTimeLimitedItems(GetTimeLimitedItemsCallback callback) {
		if (refused(callback))
			return;
		List<TimeLimitedItemsResponse.Item> items = new ArrayList<>();
		for (Map.Entry<String, Long> e : XsollaBackend.subscriptions().entrySet())
			items.add(new TimeLimitedItemsResponse.Item(e.getKey(), e.getValue()));
		callback.onSuccess(new TimeLimitedItemsResponse(items));
	}

	/**
	 * This stub runs the callback before returning and ignores instanceId, unlike the SDK, which
	 * answers after a server request.
	 */
	public static void consumeItem(String sku, long quantity, String instanceId, ConsumeItemCallback callback) {
		if (refused(callback))
			return;
		if (XsollaBackend.consume(sku, quantity))
			callback.onSuccess();
		else
			callback.onError(new IllegalArgumentException(sku), "Not enough items: " + sku);
	}
}
