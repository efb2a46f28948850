package com.lordenia.eshop.imtencent;

import android.view.View;

/**
 * visible picks the gift view to hide: true hides giftBigFullView, false hides giftBigWrapView.
 */
final class ChatHideViewTask implements Runnable {
	private ChatActivity activity;
	private boolean visible;

	ChatHideViewTask(ChatActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void run() {
		//将底部的input bar或者gift bar隐藏
		if (visible) {
			activity.giftBigFullView.setVisibility(View.GONE);
		} else {
			activity.giftBigWrapView.setVisibility(View.GONE);
		}
		// Runs after either bar is hidden, always with argument 1.
		activity.onEndGiftListener(1);
	}
}
