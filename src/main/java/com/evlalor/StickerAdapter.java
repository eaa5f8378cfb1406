/*
 * Grid or list adapter for drawables named prefix_1 through prefix_N. Each item inflates list_item
 * and shows the matching drawable. A StickerViewHolder kept in the view's tag avoids looking the
 * thumbnail up again when views are recycled.
 */
package com.evlalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kaya.cute.photo.booth.stickers.pack.R;

public class StickerAdapter extends BaseAdapter {
	private Context context;

	private Integer[] stickerIds = {};

	/**
	 * With prefix "heart" and count 3, it resolves heart_1, heart_2 and heart_3. A name with no
	 * matching drawable resolves to 0.
	 */
	public StickerAdapter(Context c, int stickerCount, String fileNamePrefix) {
		context = c;
		stickerIds = new Integer[stickerCount];

		for (int i = 0; i < stickerIds.length; i++) {
			stickerIds[i] = context.getResources().getIdentifier(
					(fileNamePrefix + "_" + String.valueOf(i + 1)), "drawable",
					context.getPackageName());
		}
	}

	@Override
	public int getCount() {
		return stickerIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the drawable id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StickerViewHolder viewHolder;
		// A recycled view reuses its tagged holder; only the image is replaced below.
		if (view == null) {
			LayoutInflater layoutInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ImageView imageItem = (ImageView) layoutInflator.inflate(
					R.layout.list_item, null, true);
			viewHolder = new StickerViewHolder(this);
			viewHolder.thumb = imageItem
					.findViewById(R.id.sticker_thumb);
			viewHolder.thumb.setImageResource(stickerIds[position]);
			view = imageItem;
			view.setTag(viewHolder);

		} else {
			viewHolder = (StickerViewHolder) view.getTag();
		}

		viewHolder.thumb.setImageResource(stickerIds[position]);
		return view;
	}
}
