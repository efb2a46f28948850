/*
 * Hides the soft keyboard for the chat activity; SendCommentCallback posts it 200 ms after a
 * comment is sent.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.util.CommonUtils;

final class RefreshAfterCommentRunnable implements Runnable {
	private SendCommentCallback callback;
	
	RefreshAfterCommentRunnable(SendCommentCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		CommonUtils.hideSoftKeyboard(callback.activity);
	}
}
