// Stand-in for the Xsolla Store SDK's payment request settings (when and how the payment screen returns; see com.xsolla.android.store.XStore).
package com.xsolla.android.store.entity.request.payment;

public class SettingsRedirectPolicy {

	public final String redirectConditions;
	public final int delay;
	public final String statusForManualRedirection;
	public final String redirectButtonCaption;

	public SettingsRedirectPolicy(String redirectConditions, int delay, String statusForManualRedirection, String redirectButtonCaption) {
		this.redirectConditions = redirectConditions;
		this.delay = delay;
		this.statusForManualRedirection = statusForManualRedirection;
		this.redirectButtonCaption = redirectButtonCaption;
	}
}
