/*
 * Dialog listener that keeps no ChatActivity reference and ignores every click.
 */
package com.lordenia.eshop.imtencent;

import android.content.DialogInterface;

final class ChatDialogListener implements DialogInterface.OnClickListener {

	 ChatDialogListener(ChatActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
