package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * Pushing failed: starts the screen anew, which asks for a new push address.
 */
final class ReconnectDialogListener implements DialogInterface.OnClickListener {

	private QavAvLinkMicActivity activity;

	ReconnectDialogListener(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.recreate();
	}
}
