/*
 * Lays every adapter view out left to right from x 0 at its measured size, and a GestureDetector
 * turns touches into scrolling and taps. A drag moves the scroll x, which is clamped so the row
 * stops at its first and last views. A single tap adds the scroll offset to its x and picks the
 * child under that point. setAdapter creates one view for every adapter position at once and does
 * not recycle them.
 */
package com.VallaTor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, side by side, that scrolls sideways under a drag. A tap calls the
 * item-click listener with the tapped view and its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final GestureDetector gestures;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent event) {
				// For ACTION_DOWN, onTouchEvent returns this value. Returning true claims the
				// gesture, so the later moves and the up also reach this view.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
				// distanceX is the last x less the new x. A drag to the left is positive and
				// scrolls toward later views.
				scrollWithin(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				// For example, with the row scrolled by 100, a tap at screen x 20 tests the child
				// that spans content x 120.
				float x = event.getX() + getScrollX();
				// A child's index is its adapter position, because setAdapter adds the view for
				// position i at index i.
				for (int position = 0; position < getChildCount(); position++) {
					View child = getChildAt(position);
					if (x >= child.getLeft() && x < child.getRight())
						return performItemClick(child, position, adapter.getItemId(position));
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		for (int position = 0; position < adapter.getCount(); position++)
			addViewInLayout(adapter.getView(position, null, this), position, generateDefaultLayoutParams(), true);
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	// Scrolls to x, kept between the first view and the last.
	private void scrollWithin(int x) {
		// For example, if the last right edge is 500 and the width is 320, x is clamped to 0..180.
		// A row narrower than the view gives a negative upper bound, and the max keeps the scroll
		// at 0.
		int last = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		scrollTo(Math.max(0, Math.min(x, last - getWidth())), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child may be as tall as the row and takes its natural width.
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		for (int position = 0; position < getChildCount(); position++)
			getChildAt(position).measure(MeasureSpec.UNSPECIFIED, childHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int position = 0; position < getChildCount(); position++) {
			View child = getChildAt(position);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}
}
