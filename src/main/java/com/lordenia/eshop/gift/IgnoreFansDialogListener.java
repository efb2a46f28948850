/*
 * Dialog button handler that does nothing; SendGiftPopup passes it with its go-to-fans-group
 * prompt.
 */
package com.lordenia.eshop.gift;

import android.content.DialogInterface;

final class IgnoreFansDialogListener implements DialogInterface.OnClickListener {

	IgnoreFansDialogListener(SendGiftPopup activity) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
