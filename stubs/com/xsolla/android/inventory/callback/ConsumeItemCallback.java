// Stand-in for the Xsolla Inventory SDK's callback (see com.xsolla.android.inventory.XInventory).
package com.xsolla.android.inventory.callback;

public interface ConsumeItemCallback {

	void onSuccess();

	void onError(Throwable throwable, String errorMessage);
}
