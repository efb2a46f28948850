package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * The user has read that leaving the match failed.
 */
final class LinkMicNoopDialogListener implements DialogInterface.OnClickListener {

	private QavAvLinkMicActivity activity;

	LinkMicNoopDialogListener(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
