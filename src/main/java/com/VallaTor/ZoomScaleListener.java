/*
 * Turns pinch gestures into zoom on a StickerView: each step multiplies its scale, then clamps and
 * redraws.
 */
package com.VallaTor;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final StickerView view;

    ZoomScaleListener(StickerView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.scale *= detector.getScaleFactor();
        // Keeps scale within 0.6 to 2.0, so 1.9 times a factor of 1.2 gives 2.28, clamped to 2.0.
        view.scale = Math.max(0.6f, Math.min(view.scale, 2.0f));
        view.invalidate();
        return true;
    }
}
