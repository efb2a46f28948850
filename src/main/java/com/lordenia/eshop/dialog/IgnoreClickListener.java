/*
 * Dialog button handler that does nothing; its constructor takes QavManagerDialog2 but keeps no
 * reference.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	IgnoreClickListener(QavManagerDialog2 qavManagerDialog2) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
