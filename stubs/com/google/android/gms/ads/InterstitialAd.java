// Stand-in for the Google Mobile Ads SDK: the interstitial. A load asks
// AdServer; showing only uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads the ad; the listener set by the time the answer comes hears it. */
	public void loadAd(AdRequest request) {
		AdServer.answer(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdLoaded();
		}, () -> {
			if (listener != null)
				listener.onAdFailedToLoad(AdServer.NO_FILL);
		});
	}

	/** Whether a loaded ad waits to be shown. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the ad, which uses it up. */
	public void show() {
		loaded = false;
	}
}
