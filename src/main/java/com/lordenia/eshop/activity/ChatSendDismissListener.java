/*
 * Dialog button handler whose only effect is to close the dialog that was clicked.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class ChatSendDismissListener implements DialogInterface.OnClickListener {

	ChatSendDismissListener(ChatSendActivity chatSendActivity) {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
