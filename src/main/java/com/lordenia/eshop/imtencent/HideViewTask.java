/*
 * Hides one of the two big-gift views, the full-screen one when the flag is true and the wrapped
 * one otherwise, then calls onEndGiftListener(1).
 */
package com.lordenia.eshop.imtencent;

import android.view.View;

final class HideViewTask implements Runnable {
	private CallActivity activity;
	private boolean visible;

	HideViewTask(CallActivity activity, boolean isVisible) {
		this.activity = activity;
		this.visible = isVisible;
	}

	public final void run() {
		if (visible == true) {
			activity.giftBigFullView.setVisibility(View.GONE);
		} else {
			activity.giftBigWrapView.setVisibility(View.GONE);
		}
		activity.onEndGiftListener(1);
	}
}
