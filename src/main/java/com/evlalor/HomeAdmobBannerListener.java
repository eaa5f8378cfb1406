/*
 * AdMob listener attached once the Facebook banner fails. On load it makes Home's AdMob banner
 * visible; on failure it logs the text from Home.getAdErrorMessage.
 */
package com.evlalor;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class HomeAdmobBannerListener extends AdListener {
	final HomeBannerAdListener parent;

	HomeAdmobBannerListener(HomeBannerAdListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAdLoaded() {
		Log.v("ADMOB_BANNER_LOADED", "loaded.... ");
		parent.home.adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.v("ADMOB_BANNER_ERROR", "banner not loaded - "
				+ Home
						.getAdErrorMessage(errorCode));
		super.onAdFailedToLoad(errorCode);
	}
}
