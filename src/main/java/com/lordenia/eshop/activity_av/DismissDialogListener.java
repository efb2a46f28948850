/*
 * Closes the dialog on any button press and does nothing else, leaving the link-mic screen as it
 * is.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * Stays in the match.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	private QavAvLinkMicActivity activity;

	DismissDialogListener(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
