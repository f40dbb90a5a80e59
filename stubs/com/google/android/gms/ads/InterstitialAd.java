// Stand-in for Google Play services' InterstitialAd: loads at once, and a shown ad
// is only counted and closes straight away.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	/** Number of ads shown so far. */
	public int shown;

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads at once. */
	public void loadAd() {
		loaded = true;
		if (listener != null)
			listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows a loaded ad: nothing is displayed, so it closes at once. */
	public void show() {
		if (!loaded)
			return;
		shown++;
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
