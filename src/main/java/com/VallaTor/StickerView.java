package com.VallaTor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evlalor.Editor;

/**
 * A sticker on the photo: the drawable of the given name, moved by its pan and scaled by scale about
 * its centre, framed while selected. A touch on its image selects it, a drag moves it and a pinch
 * scales it; a touch elsewhere passes on to the stickers and the photo below.
 */
public class StickerView extends View {

	float panX;
	float panY;
	float scale = 1.0f;

	private final Drawable image;
	private final Editor editor;
	private int number; // Index in Editor.stickers
	private boolean selected;
	private final GestureEvent drag = new GestureEvent(new PanGestureListener(this, null));
	private final ScaleGestureDetector pinch;
	private float lastY;
	private final Paint frame = new Paint();

	public StickerView(Context context, String drawableName, int number, Editor editor) {
		super(context);
		image = context.getResources().getDrawable(
				context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()), null);
		image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
		this.number = number;
		this.editor = editor;
		pinch = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		frame.setColor(Color.YELLOW);
	}

	public void set_Selected(boolean selected) {
		this.selected = selected;
	}

	public void set_NumberView(int number) {
		this.number = number;
	}

	// Where the image is drawn, in this view's coordinates.
	private RectF imageBounds() {
		float halfWidth = image.getIntrinsicWidth() * scale / 2, halfHeight = image.getIntrinsicHeight() * scale / 2;
		float centreX = panX + image.getIntrinsicWidth() / 2f, centreY = panY + image.getIntrinsicHeight() / 2f;
		return new RectF(centreX - halfWidth, centreY - halfHeight, centreX + halfWidth, centreY + halfHeight);
	}

	// A new sticker starts in the middle of the sticker layer.
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		if (oldWidth == 0 && oldHeight == 0) {
			panX = (width - image.getIntrinsicWidth()) / 2f;
			panY = (height - image.getIntrinsicHeight()) / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(panX, panY);
		canvas.scale(scale, scale, image.getIntrinsicWidth() / 2f, image.getIntrinsicHeight() / 2f);
		image.draw(canvas);
		canvas.restore();
		if (selected)
			canvas.drawRect(imageBounds(), frame);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			if (!imageBounds().contains(event.getX(), event.getY())) {
				selected = false;
				invalidate();
				return false;
			}
			Editor.deselectStickers(Editor.stickers.size());
			selected = true;
			editor.setSelectedIndex(number);
		}
		pinch.onTouchEvent(event);
		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			drag.moveTo(event.getX());
			panY += event.getY() - lastY;
		}
		// The finger that stays on the screen is the one to follow.
		int follow = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		drag.anchor(event.getX(follow));
		lastY = event.getY(follow);
		invalidate();
		return true;
	}
}
