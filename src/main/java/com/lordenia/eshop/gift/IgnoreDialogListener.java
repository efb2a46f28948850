/*
 * Dialog button handler that does nothing; SendGiftPopup passes it with its join-fans-group
 * prompt.
 */
package com.lordenia.eshop.gift;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener {

	IgnoreDialogListener(SendGiftPopup activity) {
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
