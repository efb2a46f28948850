/*
 * Empty button handler used for the success notice's confirm button; it keeps no reference to its
 * creator.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class ReportSuccessDismissListener implements DialogInterface.OnClickListener {
	ReportSuccessDismissListener(ReportSuccessListener reportSuccessListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
