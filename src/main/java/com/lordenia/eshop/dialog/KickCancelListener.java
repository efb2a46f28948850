/*
 * Dialog button listener whose click does nothing; its constructor ignores the
 * ManagerItemClickListener it is given.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class KickCancelListener implements DialogInterface.OnClickListener {
	KickCancelListener(ManagerItemClickListener managerItemClickListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
