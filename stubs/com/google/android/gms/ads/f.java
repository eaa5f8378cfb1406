// Stand-in for the Google Mobile Ads SDK: the interstitial, under the SDK's shrunk names. A load asks
// AdServer; showing only uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;

public class f {
	private AdListener listener;
	private boolean loaded;

	public f(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	/** Loads the ad; the listener set by the time the answer comes hears it. */
	public void a(AdRequest request) {
		AdServer.answer(() -> {
			loaded = true;
			if (listener != null)
				listener.a();
		}, () -> {
			if (listener != null)
				listener.onAdFailedToLoad(AdServer.NO_FILL);
		});
	}

	/** Whether a loaded ad waits to be shown. */
	public boolean a() {
		return loaded;
	}

	/** Shows the ad, which uses it up. */
	public void b() {
		loaded = false;
	}
}
