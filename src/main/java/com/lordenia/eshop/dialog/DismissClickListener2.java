package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
	DismissClickListener2(ManagerItemClickListener managerItemClickListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
