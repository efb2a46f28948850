package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener;

final class CommentAutoLoadCallback2 implements AutoLoadListener.AutoLoadCallBack {
	private CommentDetailActivity activity;

	CommentAutoLoadCallback2(CommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}

	@Override
	public final void execute(String paramString) {
		// Only request the next page when the last page came back full
		if (this.activity.commentList.size() % this.activity.pageSize == 0 && this.activity.commentList.size() != 0) {
			this.activity.pageNumber++;
			this.activity.loadComments();
		}
	}

	@Override
	public final void showUp(int rawY) {
	}
}
