/*
 * When confirmed while Editor.isOpen is set and Editor.stickers is not empty, shows a
 * ConfirmDialog with the clear-all text, then clears Editor.isOpen.
 */
package com.evlalor;

import com.VallaTor.ConfirmDialog;
import com.kaya.cute.photo.booth.stickers.pack.R;

class ClearAllCallback implements ConfirmCallback {

	final Editor editor;

	ClearAllCallback(Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onConfirm() {
		if (Editor.isOpen) {
			if (Editor.stickers.size() > 0) {
				ConfirmDialog dialog = new ConfirmDialog(
						Editor.instance, editor.getString(R.string.clearAll));
				dialog.show();
				Editor.isOpen = false;
			}
		}

	}
}
