// Stand-in for the Xsolla Store SDK's payment request settings (the payment screen's look; see com.xsolla.android.store.XStore).
package com.xsolla.android.store.entity.request.payment;

public class UiProjectSetting {

	public final String size;
	public final String theme;
	public final String version;
	public final String desktop;
	public final String header;
	public final String mobile;
	public final String license;
	public final String mode;

	public UiProjectSetting(String size, String theme, String version, String desktop, String header, String mobile, String license, String mode) {
		this.size = size;
		this.theme = theme;
		this.version = version;
		this.desktop = desktop;
		this.header = header;
		this.mobile = mobile;
		this.license = license;
		this.mode = mode;
	}
}
