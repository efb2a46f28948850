/*
 * Runnable that toggles the soft keyboard for SetPwdActivity through CommonUtils.toggleSoftInput.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.util.CommonUtils;

final class SetPwdHideKeyboardTask implements Runnable {
	private SetPwdActivity activity;
	
	SetPwdHideKeyboardTask(SetPwdActivity setPwdActivity) {
		super();
		this.activity = setPwdActivity;
	}

	@Override
	public void run() {
		CommonUtils.toggleSoftInput(activity);
	}
}
