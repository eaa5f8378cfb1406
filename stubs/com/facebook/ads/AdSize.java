// Stand-in for the Facebook Audience Network SDK: the banner heights that Home picks from.
package com.facebook.ads;

public enum AdSize {
	BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
