/*
 * Dialog button handler that does nothing; its constructor takes QavManagerDialog2 but stores
 * nothing.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class ReportCancelListener implements DialogInterface.OnClickListener {
	ReportCancelListener(QavManagerDialog2 qavManagerDialog2) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
