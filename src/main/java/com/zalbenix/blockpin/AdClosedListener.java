/*
 * Reloads the activity's interstitial ad each time an ad is closed, so that another one is ready.
 */
package com.zalbenix.blockpin;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {

	final GameActivity act;
	
	AdClosedListener(GameActivity act){
		this.act = act;
	}
	@Override
    public void onAdClosed() {
		act.loadInterstitial();
    }

}
