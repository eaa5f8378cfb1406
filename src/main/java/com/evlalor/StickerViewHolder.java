/*
 * Holds the thumbnail ImageView that StickerAdapter caches in each row's tag.
 */
package com.evlalor;

import android.widget.ImageView;

class StickerViewHolder {
	public ImageView thumb;
	final StickerAdapter adapter;

	StickerViewHolder(StickerAdapter adapter) {
		this.adapter = adapter;
	}
}
