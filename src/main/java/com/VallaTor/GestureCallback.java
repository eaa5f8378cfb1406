package com.VallaTor;

/**
 * Hears each step of a drag that a GestureEvent tracks; PanGestureListener implements it.
 */
interface GestureCallback {
	boolean onGesture(GestureEvent event);
}
