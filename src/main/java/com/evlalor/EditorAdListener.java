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
	public void a(Ad arg0) {
		editor.adRequested = false;
		if (!editor.leaving)
			editor.facebookInterstitialBackup.c();
	}

	/**
	 * Calls b() if the editor is not leaving and a() is true. Otherwise it requests a new AdMob ad
	 * and lets EditorAdLoadedListener act on it.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		editor.adRequested = false;
		if (editor.admobInterstitial != null) {
			if (!editor.leaving && editor.admobInterstitial.a())
				editor.admobInterstitial.b();
			else {
				AdRequest adRequest = new AdRequest.Builder().build();
				editor.admobInterstitial.a(adRequest);
				editor.admobInterstitial
						.a(new EditorAdLoadedListener(this));
			}
		}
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
