// Stand-in for the Xsolla Store SDK's payment request settings (the payment screen and the way back to the game; see com.xsolla.android.store.XStore).
package com.xsolla.android.store.entity.request.payment;

public class PaymentProjectSettings {

	public final UiProjectSetting ui;
	public final String externalId;
	public final String returnUrl;
	public final SettingsRedirectPolicy redirectPolicy;

	public PaymentProjectSettings(UiProjectSetting ui, String externalId, String returnUrl, SettingsRedirectPolicy redirectPolicy) {
		this.ui = ui;
		this.externalId = externalId;
		this.returnUrl = returnUrl;
		this.redirectPolicy = redirectPolicy;
	}
}
