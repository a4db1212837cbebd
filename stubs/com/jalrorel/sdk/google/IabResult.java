// Stand-in for the Play Store billing client (IabResult: a response code and its message); the Play Store
// billing service can't be had here.
package com.jalrorel.sdk.google;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	/** Response 0 is the billing service's OK. */
	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
