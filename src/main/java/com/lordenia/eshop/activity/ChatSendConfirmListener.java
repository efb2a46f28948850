/*
 * Confirms an image deletion: the dialog button removes the image at the activity's
 * selectedPosition and then closes the dialog.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class ChatSendConfirmListener implements DialogInterface.OnClickListener {
	private ChatSendActivity chatSendActivity;
	
	ChatSendConfirmListener(ChatSendActivity chatSendActivity) {
		this.chatSendActivity = chatSendActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		chatSendActivity.removeImage(chatSendActivity.selectedPosition);
		dialog.dismiss();
	}
}
