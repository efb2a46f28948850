/*
 * Touch listener that collapses the chat input panel to ChatInputMode.NONE when a finger first
 * goes down on the view.
 */
package com.lordenia.eshop.imtencent;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
	private ChatActivity activity;

	ChatTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 按下时切换输入模式
				activity.inputPanel.switchInputMode(ChatInputMode.NONE);
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch and scroll handling
		// still runs.
		return false;
	}
}
