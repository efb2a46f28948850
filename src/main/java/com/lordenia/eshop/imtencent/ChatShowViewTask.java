package com.lordenia.eshop.imtencent;

import android.view.View;

/**
 * visible picks the gift view: true shows giftBigFullView, false shows giftBigWrapView, and the other
 * view is left as it is.
 */
final class ChatShowViewTask implements Runnable {
	private ChatActivity activity;
	private boolean visible;

	ChatShowViewTask(ChatActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void run() {
		//将底部的input bar或者gift bar加载出来
		if (visible) {
			activity.giftBigFullView.setVisibility(View.VISIBLE);
		} else {
			activity.giftBigWrapView.setVisibility(View.VISIBLE);
		}
	}
}
