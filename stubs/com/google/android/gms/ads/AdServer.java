// Stand-in for the Google Mobile Ads SDK: the ad server that a load asks. None is reached here, so every load
// fails with error code 3 (no fill), unless a test sets fill; the answer is posted to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdServer {
	/** Set only by tests: loads succeed. */
	public static boolean fill = false;
	static final int NO_FILL = 3;

	private AdServer() {
	}

	static void answer(Runnable loaded, Runnable failed) {
		new Handler(Looper.getMainLooper()).post(() -> (fill ? loaded : failed).run());
	}
}
