/*
 * Decodes a drawable resource in two passes: one reads only its size, Editor.calculateInSampleSize
 * turns that size into a sample size, and the second pass decodes the pixels at that sample size.
 */
package com.VallaTor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evlalor.Editor;

/**
 * Decodes a drawable resource, downsampled to fit the requested size.
 */
class BitmapLoader {

	static Bitmap load(Context context, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource returns no bitmap and only fills the size
		// fields of options.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = Editor.calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
