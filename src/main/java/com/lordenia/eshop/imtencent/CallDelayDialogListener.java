/*
 * Dialog click listener that keeps no reference to the given CallDelayActivity and does nothing
 * when any button is clicked.
 */
package com.lordenia.eshop.imtencent;

import android.content.DialogInterface;

final class CallDelayDialogListener implements DialogInterface.OnClickListener {

	CallDelayDialogListener(CallDelayActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
