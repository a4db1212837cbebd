// Stand-in for the Xsolla Login SDK's configuration (see com.xsolla.android.XsollaBackend).
package com.xsolla.android.login;

public class LoginConfig {

	final String projectId;

	LoginConfig(String projectId) {
		this.projectId = projectId;
	}

	public static class JwtBuilder {

		private String projectId;

		public JwtBuilder setProjectId(String projectId) {
			this.projectId = projectId;
			return this;
		}

		public LoginConfig build() {
			return new LoginConfig(projectId);
		}
	}
}
