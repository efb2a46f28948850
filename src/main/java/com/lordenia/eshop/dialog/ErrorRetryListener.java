/*
 * Dialog button handler that calls sendManagerAction on QavManagerDialog2 with the action code
 * captured at construction; the clicked dialog and button index are not consulted.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class ErrorRetryListener implements DialogInterface.OnClickListener {
	private QavManagerDialog2 dialog;
	private int action;

	ErrorRetryListener(QavManagerDialog2 dialog, int action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (action == 4) {
			this.dialog.sendManagerAction(action);
		} else {
			this.dialog.sendManagerAction(action);
		}
	}
}
