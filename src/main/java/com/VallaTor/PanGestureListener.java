/*
 * Pans a StickerView by subtracting each gesture event's delta from its panX; the constructor
 * hands the callback to the GestureEvent base.
 */
package com.VallaTor;

class PanGestureListener extends GestureEvent implements GestureCallback {

    final StickerView view;

    public PanGestureListener(StickerView view, GestureCallback callback) {
        super(callback);
        this.view = view;
    }

    @Override
    public boolean onGesture(GestureEvent event) {
        view.panX -= event.getDelta();
        return false;
    }
}
