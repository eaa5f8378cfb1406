// Stand-in for the Facebook Audience Network SDK: a banner view. It shows nothing; a load asks AdServer.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads the banner; the listener set by the time the answer comes hears it. */
	public void loadAd() {
		AdServer.answer(() -> {
			if (listener != null)
				listener.onAdLoaded(this);
		}, () -> {
			if (listener != null)
				listener.onError(this, new AdError());
		});
	}
}
