/*
 * Dialog listener that stores an index when it is built and, on any button click, has ChatActivity
 * send a secret request for that index.
 */
package com.lordenia.eshop.imtencent;

import android.content.DialogInterface;

final class ChatIndexDialogListener implements DialogInterface.OnClickListener {
	private ChatActivity activity;
	private int index;

	ChatIndexDialogListener(ChatActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sendSecretRequest(index);
	}
}
