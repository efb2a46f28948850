package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * Leaves the match (S 0x08); the reply closes the screen.
 */
final class LinkMicLeaveDialogListener implements DialogInterface.OnClickListener {

	private QavAvLinkMicActivity activity;

	LinkMicLeaveDialogListener(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.quitPeng(false, false);
	}
}
