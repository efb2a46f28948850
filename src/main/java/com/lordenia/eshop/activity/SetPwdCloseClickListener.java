/*
 * Click handler that finishes SetPwdActivity, whichever view was clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class SetPwdCloseClickListener implements View.OnClickListener {
	private SetPwdActivity activity;
	
	SetPwdCloseClickListener(SetPwdActivity setPwdActivity) {
		super();
		this.activity = setPwdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
