package com.google.ads;

/** Stand-in for the ad service's request: it is never sent. */
public class AdRequest {

	/**
	 * Empty here, whereas the ad SDK's setTesting marks the request as a test request.
	 */
	public void setTesting(boolean testing) {
	}
}
