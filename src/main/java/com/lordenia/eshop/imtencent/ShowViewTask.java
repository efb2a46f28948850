/*
 * Makes the full-screen big-gift view visible when the flag is true and the wrapped view
 * otherwise; unlike HideViewTask, it calls no end listener.
 */
package com.lordenia.eshop.imtencent;

import android.view.View;

final class ShowViewTask implements Runnable {
	private CallActivity activity;
	private boolean visible;

	ShowViewTask(CallActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	public final void run() {
		if (visible == true) {
			activity.giftBigFullView.setVisibility(View.VISIBLE);
		} else {
			activity.giftBigWrapView.setVisibility(View.VISIBLE);
		}
	}
}
