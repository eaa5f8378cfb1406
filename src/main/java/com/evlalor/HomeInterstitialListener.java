package com.evlalor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class HomeInterstitialListener implements InterstitialAdListener {

	final Home home;

	HomeInterstitialListener(Home home)	 {
		this.home = home;
	}
	
	/**
	 * Clears the pending flag so back can show the exit ad. Shows the start ad only when ads are
	 * enabled and b() is true.
	 */
	@Override
	public void a(Ad arg0) {
		home.interstitialPending = false;
		if (!home.adsDisabled)
			if (home.fbStartInterstitialAd.b())
				home.fbStartInterstitialAd.c();
	}

	@Override
	public void onError(Ad arg0,
			AdError arg1) {
		// An error also clears the flag, so back is never blocked for good.
		home.interstitialPending = false;
	}

	@Override
	public void b(Ad arg0) {
		
	}

	@Override
	public void c(Ad arg0) {
		
	}

	@Override
	public void d(Ad arg0) {
		
	}

}
