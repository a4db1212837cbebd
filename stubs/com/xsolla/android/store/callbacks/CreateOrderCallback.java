// Stand-in for the Xsolla Store SDK's callback (see com.xsolla.android.store.XStore).
package com.xsolla.android.store.callbacks;

import com.xsolla.android.store.entity.response.payment.CreateOrderResponse;

public interface CreateOrderCallback {

	void onSuccess(CreateOrderResponse response);

	void onError(Throwable throwable, String errorMessage);
}
