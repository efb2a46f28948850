/*
 * Runnable that finishes the SetPwdActivity reached through the watcher's activity field;
 * SetPwdTextWatcher posts it 1000 ms after an unlock.
 */
package com.lordenia.eshop.activity;

final class SetPwdFinishTask implements Runnable {
	private SetPwdTextWatcher textWatcher;
	
	SetPwdFinishTask(SetPwdTextWatcher setPwdTextWatcher) {
		super();
		this.textWatcher = setPwdTextWatcher;
	}

	@Override
	public void run() {
		textWatcher.activity.finish();
	}
}
