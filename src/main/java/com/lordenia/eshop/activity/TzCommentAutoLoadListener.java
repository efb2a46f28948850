/*
 * Auto-load callback that asks for the next comment page when the list size is a whole number of
 * pages, so an empty list also loads. The url argument is ignored and showUp does nothing.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener;

final class TzCommentAutoLoadListener implements AutoLoadListener.AutoLoadCallBack {
	private TZCommentListActivity activity;
	
	TzCommentAutoLoadListener(TZCommentListActivity zCommentListActivity) {
		super();
		this.activity = zCommentListActivity;
	}

	@Override
	public void execute(String url) {
		// only a full last page means more comments may follow
		if(activity.comments.size() % activity.pageSize == 0) {
			activity.page++;
			activity.refreshing = false;
			activity.loadComments();
		}	
	}

	@Override
	public void showUp(int visibility) {}
}
