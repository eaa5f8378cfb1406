// Stand-in for the Google Mobile Ads SDK: a banner view, as Home's layout holds it. It shows nothing; a load
// asks AdServer.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads a banner; the listener set by the time the answer comes hears it. */
	public void loadAd(AdRequest request) {
		AdServer.answer(() -> {
			if (listener != null)
				listener.onAdLoaded();
		}, () -> {
			if (listener != null)
				listener.onAdFailedToLoad(AdServer.NO_FILL);
		});
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
