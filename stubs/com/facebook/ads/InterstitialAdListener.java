// Stand-in for the Facebook Audience Network SDK: an interstitial's listener, under the SDK's shrunk names.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void c(Ad ad);

	void d(Ad ad);
}
