package com.evlalor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class HomeStartInterstitialListener implements InterstitialAdListener {

	final Home home;

	HomeStartInterstitialListener(Home home)	 {
		this.home = home;
	}
	
	/**
	 * Clears the pending flag so back can show the exit ad. Shows the start ad only when ads are
	 * enabled and the ad is loaded.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		home.interstitialPending = false;
		if (!home.adsDisabled)
			if (home.fbStartInterstitialAd.isAdLoaded())
				home.fbStartInterstitialAd.show();
	}

	@Override
	public void onError(Ad ad,
			AdError error) {
		// An error also clears the flag, so back is never blocked for good.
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
