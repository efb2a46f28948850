/*
 * When its dialog button is pressed, shows a cancelable NotifyDialog with the jubao_success text
 * and a confirm button. It uses QavManagerDialog2's strings and fragment manager, and that
 * button's listener is the empty ReportSuccessDismissListener.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

import com.lordenia.liveabroad.R;

final class ReportSuccessListener implements DialogInterface.OnClickListener {

	private QavManagerDialog2 dialog;

	ReportSuccessListener(QavManagerDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		new NotifyDialog().showWithCancelable("", this.dialog.getString(R.string.jubao_success),
				this.dialog.getString(R.string.confirm_button), true,
				this.dialog.getFragmentManager(), new ReportSuccessDismissListener(this));
	}
}
