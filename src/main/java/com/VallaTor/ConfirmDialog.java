package com.VallaTor;

import android.app.AlertDialog;
import android.content.Context;

import com.evlalor.Editor;

/**
 * Asks whether to remove every sticker. When it closes, either way, Editor.isOpen is set again so
 * that a later shake can ask again.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context, String question) {
		super(context);
		setMessage(question);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.yes), (dialog, which) -> Editor.clearStickers());
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.no), (OnClickListener) null);
		setOnDismissListener(dialog -> Editor.isOpen = true);
	}
}
