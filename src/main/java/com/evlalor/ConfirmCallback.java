/*
 * One-method callback interface; ClearAllCallback implements onConfirm to act on a confirmation.
 */
package com.evlalor;

public interface ConfirmCallback {
	public abstract void onConfirm();
}
