package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * The user has read that joining the match failed.
 */
final class LinkMicEmptyDialogListener implements DialogInterface.OnClickListener {

	private QavAvLinkMicActivity activity;

	LinkMicEmptyDialogListener(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
