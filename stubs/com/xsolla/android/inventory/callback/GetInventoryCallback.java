// Stand-in for the Xsolla Inventory SDK's callback (see com.xsolla.android.inventory.XInventory).
package com.xsolla.android.inventory.callback;

import com.xsolla.android.inventory.entity.response.InventoryResponse;

public interface GetInventoryCallback {

	void onSuccess(InventoryResponse response);

	void onError(Throwable throwable, String errorMessage);
}
