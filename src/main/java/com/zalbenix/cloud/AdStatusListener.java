/*
 * Records the outcome of an ad load in public fields that other code can poll; closing the ad
 * changes nothing.
 */
package com.zalbenix.cloud;

import com.google.android.gms.ads.AdListener;

public class AdStatusListener extends AdListener {
	public boolean loaded = false;
	/**
	 * Stays -1 until a failure is reported, and a later successful load does not reset it.
	 */
	public int errorCode = -1;
	
	
	/* (non-Javadoc)
	 * @see AdListener#onAdFailedToLoad(int)
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		this.errorCode = errorCode;
	}

	/* (non-Javadoc)
	 * @see AdListener#onAdLoaded()
	 */
	@Override
	public void onAdLoaded() {
		loaded = true;
	}

	/* (non-Javadoc)
	 * @see AdListener#onAdClosed()
	 */
	@Override
	public void onAdClosed() {
		
	}
}
