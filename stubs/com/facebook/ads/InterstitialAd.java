// Stand-in for the Facebook Audience Network SDK: a full-screen ad. A load asks AdServer; showing only uses
// the ad up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Loads the ad; the listener set by the time the answer comes hears it. */
	public void loadAd() {
		AdServer.answer(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdLoaded(this);
		}, () -> {
			if (listener != null)
				listener.onError(this, new AdError());
		});
	}

	/** Whether a loaded ad waits to be shown. */
	public boolean isAdLoaded() {
		return loaded;
	}

	/** Shows the ad, which uses it up. */
	public void show() {
		loaded = false;
	}
}
