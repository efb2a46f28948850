/*
 * Copies a check box state into the dialog's isChecked flag: 1 when checked, 0 when unchecked.
 */
package com.lordenia.eshop.activity;

import android.widget.CompoundButton;

final class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
	private AlertDialog dialog;

	DialogCheckListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			dialog.isChecked = 1;
		} else {
			dialog.isChecked = 0;
		}
	}
}
