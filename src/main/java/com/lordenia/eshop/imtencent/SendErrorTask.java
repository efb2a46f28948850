/*
 * Shows the send-error toast string through the activity, then finishes the call.
 */
package com.lordenia.eshop.imtencent;

import com.lordenia.liveabroad.R;

final class SendErrorTask implements Runnable {

	private CallActivity activity;

	SendErrorTask(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast(activity.getString(R.string.callsdk_send_error));
		activity.finishCall();
	}

}
