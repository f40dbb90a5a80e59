// Stand-in for Google Play services' AdListener: the ad events, all empty here,
// for the game's listeners to override.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad was closed. */
	public void onAdClosed() {
	}

	/** The ad could not be loaded. */
	public void onAdFailedToLoad(int errorCode) {
	}

	/** The ad was loaded. */
	public void onAdLoaded() {
	}
}
