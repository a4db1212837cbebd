// Stand-in for the Xsolla Store SDK's payment request settings (an order's payment options; see com.xsolla.android.store.XStore).
package com.xsolla.android.store.entity.request.payment;

public class PaymentOptions {

	public final String currency;
	public final String locale;
	public final boolean isSandbox;
	public final PaymentProjectSettings settings;
	public final java.util.Map<String, String> customParameters;

	public PaymentOptions(String currency, String locale, boolean isSandbox, PaymentProjectSettings settings, java.util.Map<String, String> customParameters) {
		this.currency = currency;
		this.locale = locale;
		this.isSandbox = isSandbox;
		this.settings = settings;
		this.customParameters = customParameters;
	}
}
