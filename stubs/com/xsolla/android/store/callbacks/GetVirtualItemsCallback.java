// Stand-in for the Xsolla Store SDK's callback (see com.xsolla.android.store.XStore).
package com.xsolla.android.store.callbacks;

import com.xsolla.android.store.entity.response.items.VirtualItemsResponse;

public interface GetVirtualItemsCallback {

	void onSuccess(VirtualItemsResponse response);

	void onError(Throwable throwable, String errorMessage);
}
