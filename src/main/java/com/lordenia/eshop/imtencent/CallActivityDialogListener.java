/*
 * Dialog click listener whose constructor ignores the given CallActivity and whose onClick does
 * nothing for any button.
 */
package com.lordenia.eshop.imtencent;

import android.content.DialogInterface;

final class CallActivityDialogListener implements DialogInterface.OnClickListener {

	CallActivityDialogListener(CallActivity activity) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
