// Stand-in for the Play Store billing client (IabException: a failed billing call with its IabResult).
package com.jalrorel.sdk.google;

public class IabException extends Exception {

	private final IabResult result;

	public IabException(IabResult result) {
		super(result.getMessage());
		this.result = result;
	}

	public IabResult getResult() {
		return result;
	}
}
