package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener;

/**
 * 商品评论列表滚动到底部时加载下一页
 */
final class CommentAutoLoadCallback implements AutoLoadListener.AutoLoadCallBack {
	private ProductCommentListActivity activity;

	CommentAutoLoadCallback(ProductCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void execute(String msg) {
		// Only request the next page when the last page came back full
		if (activity.comments.size() != 0 && activity.comments.size() == activity.page * activity.pageSize) {
			activity.page++;
			activity.loadComments();
		}
	}

	@Override
	public final void showUp(int issup) {
	}
}
