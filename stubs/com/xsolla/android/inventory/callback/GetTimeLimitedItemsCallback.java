// Stand-in for the Xsolla Inventory SDK's callback (see com.xsolla.android.inventory.XInventory).
package com.xsolla.android.inventory.callback;

import com.xsolla.android.inventory.entity.response.TimeLimitedItemsResponse;

public interface GetTimeLimitedItemsCallback {

	void onSuccess(TimeLimitedItemsResponse response);

	void onError(Throwable throwable, String errorMessage);
}
