/*
 * Switches the comment bar's button label between send and cancel as the text changes.
 */
package com.lordenia.eshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lordenia.liveabroad.R;

/**
 * 评论输入框：有内容时按钮为“发送”，为空时为“取消”（空内容点击按钮即收起评论栏）
 */
final class CommentTextWatcher implements TextWatcher {
	private MyChatDetailsActivity activity;

	CommentTextWatcher(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming means input made only of spaces, e.g. "   ", still counts as empty and shows
		// cancel.
		activity.sendButton.setText(s.toString().trim().length() > 0 ? R.string.send : R.string.cancel);
	}
}
