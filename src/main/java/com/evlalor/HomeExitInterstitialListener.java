/*
 * Ends Home's wait on an interstitial ad whether the ad loads or fails, so interstitialPending
 * cannot stay set after either outcome. Clicks, display and dismissal need no action.
 */
package com.evlalor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener for the exit ad; both callbacks only clear home.interstitialPending.
 */
class HomeExitInterstitialListener implements InterstitialAdListener {

	final Home home;

	HomeExitInterstitialListener(Home home)	 {
		this.home = home;
	}
	
	@Override
	public void onAdLoaded(Ad ad) {
		home.interstitialPending = false;
	}

	@Override
	public void onError(Ad ad,
			AdError error) {
		home.interstitialPending = false;
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

}
