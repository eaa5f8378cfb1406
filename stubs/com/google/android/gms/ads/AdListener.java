// Stand-in for the Google Mobile Ads SDK: the listener of an ad's load, under the SDK's shrunk names.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad has loaded. */
	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
