// Stand-in for the Facebook Audience Network SDK: a banner's listener, under the SDK's shrunk names.
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError error);

	/** The ad has loaded. */
	void a(Ad ad);

	void b(Ad ad);
}
