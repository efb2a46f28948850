package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener;

final class CommentDetailAutoLoadCallback implements AutoLoadListener.AutoLoadCallBack {
	private CommentDetailActivity activity;
	private int requestedPage = -1;
	private int requestedSize = -1;

	CommentDetailAutoLoadCallback(CommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}

	@Override
	public final void execute(String msg) {
		// Only request the next page when the last page came back full
		if (this.activity.pageNumber == requestedPage && this.activity.commentList.size() == requestedSize) {
			// The page asked for last brought nothing: it is asked for again once its load is over
			if (!this.activity.messageDialog.isShowing()) {
				this.activity.loadComments();
			}
			return;
		}
		if (this.activity.commentList.size() % this.activity.pageSize == 0 && this.activity.commentList.size() != 0) {
			this.activity.pageNumber++;
			requestedPage = this.activity.pageNumber;
			requestedSize = this.activity.commentList.size();
			this.activity.loadComments();
		}
	}

	@Override
	public final void showUp(int rawY) {
	}
}
