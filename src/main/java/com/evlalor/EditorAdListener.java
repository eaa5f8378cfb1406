package com.evlalor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Listener for Editor's Facebook interstitial; on error it falls back to AdMob.
 */
class EditorAdListener implements InterstitialAdListener {
	final Editor editor;

	EditorAdListener(Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		editor.adRequested = false;
		if (!editor.leaving)
			editor.facebookInterstitialBackup.show();
	}

	/**
	 * Shows the AdMob ad if the editor is not leaving and one is loaded. Otherwise it requests a new
	 * AdMob ad and lets EditorAdLoadedListener act on it.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		editor.adRequested = false;
		if (editor.admobInterstitial != null) {
			if (!editor.leaving && editor.admobInterstitial.isLoaded())
				editor.admobInterstitial.show();
			else {
				AdRequest adRequest = new AdRequest.Builder().build();
				editor.admobInterstitial.loadAd(adRequest);
				editor.admobInterstitial
						.setAdListener(new EditorAdLoadedListener(this));
			}
		}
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
