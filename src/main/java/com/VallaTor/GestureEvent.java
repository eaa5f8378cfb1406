package com.VallaTor;

/**
 * The horizontal steps of a one-finger drag. Each move hands the event to its callback, with the
 * delta from the anchored x to the finger's new x taken as anchor less new, so that a listener that
 * subtracts it moves with the finger.
 */
class GestureEvent {

	private final GestureCallback callback;
	private float anchorX;
	private float delta;

	GestureEvent(GestureCallback callback) {
		this.callback = callback;
	}

	public float getDelta() {
		return delta;
	}

	// The finger to follow is at x.
	void anchor(float x) {
		anchorX = x;
	}

	// The finger moved to x.
	void moveTo(float x) {
		delta = anchorX - x;
		anchorX = x;
		callback.onGesture(this);
	}
}
