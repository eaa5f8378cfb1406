package com.evlalor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener for the exit ad; both callbacks only clear home.interstitialPending.
 */
class HomeInterstitialDismissListener implements InterstitialAdListener {

	final Home home;

	HomeInterstitialDismissListener(Home home)	 {
		this.home = home;
	}
	
	@Override
	public void a(Ad arg0) {
		home.interstitialPending = false;
	}

	@Override
	public void onError(Ad arg0,
			AdError arg1) {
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
