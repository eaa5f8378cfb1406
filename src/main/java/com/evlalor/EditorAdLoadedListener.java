/*
 * When the AdMob interstitial that EditorAdListener requested finishes loading, shows it, unless
 * the editor has already started leaving.
 */
package com.evlalor;

import com.google.android.gms.ads.AdListener;

class EditorAdLoadedListener extends AdListener {

	final EditorAdListener adListener;

	EditorAdLoadedListener(EditorAdListener editorAdListener) {
		adListener = editorAdListener;
	}

	@Override
	public void onAdLoaded() {
		if (!adListener.editor.leaving)
			adListener.editor.admobInterstitial.show();
	}
}
