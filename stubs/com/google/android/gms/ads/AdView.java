// Stand-in for Google Play services' AdView: an empty banner view that "loads"
// at once and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setWillNotDraw(true);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads at once: tells the listener the ad is loaded. */
	public void loadAd() {
		if (listener != null)
			listener.onAdLoaded();
	}

	/** Height of a standard banner (50 dp) in pixels. */
	public int getHeightInPixels() {
		return Math.round(50 * getResources().getDisplayMetrics().density);
	}
}
