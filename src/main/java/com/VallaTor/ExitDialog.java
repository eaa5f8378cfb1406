package com.VallaTor;

import android.app.AlertDialog;

import com.evlalor.Editor;
import com.kaya.cute.photo.booth.stickers.pack.R;

/**
 * Asks whether to leave the editor without saving: yes finishes it, no keeps it open.
 */
public class ExitDialog extends AlertDialog {

	public ExitDialog(Editor editor) {
		super(editor);
		setMessage(editor.getString(R.string.exitWithoutSaving));
		setButton(BUTTON_POSITIVE, editor.getString(android.R.string.yes), (dialog, which) -> editor.finish());
		setButton(BUTTON_NEGATIVE, editor.getString(android.R.string.no), (OnClickListener) null);
	}
}
