/*
 * Stand-in for the ad service's request: it only takes the test devices.
 */
package com.google.ads;

public class AdRequest {

	public AdRequest addTestDevice(String device) {
		return this;
	}
}
