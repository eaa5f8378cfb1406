/*
 * Media-scan completion listener that ignores the result; saveLayoutAsImage passes it to scanFile.
 */
package com.evlalor;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyScanListener implements
		MediaScannerConnection.OnScanCompletedListener {
	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
