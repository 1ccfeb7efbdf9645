/*
 * Stand-in for the AdMob SDK's AdRequest: there is no ad network to send it to.
 */
package com.google.ads;

import android.location.Location;

public class AdRequest {

	public enum ErrorCode {
		NETWORK_ERROR
	}

	public void setLocation(Location location) {
	}
}
