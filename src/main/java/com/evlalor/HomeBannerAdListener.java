/*
 * Listens to Home's Facebook banner. On error it hides that banner, shows and reloads the AdMob
 * banner, and attaches HomeAdmobBannerListener. Load and click events do nothing.
 */
package com.evlalor;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class HomeBannerAdListener implements AdListener {
	final Home home;

	HomeBannerAdListener(Home home) {
		this.home = home;
	}

	@Override
	public void onError(Ad ad, AdError error) {
		home.fbBannerAd.setVisibility(View.GONE);
		home.adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();

		home.adView.loadAd(adRequest);
		home.adView.setAdListener(new HomeAdmobBannerListener(this));
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

}
