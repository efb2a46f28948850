/*
 * Loads the next page of the user's comments unless the last page came back short. The pull view
 * footer is reset either way.
 */
package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class LoadMoreCommentsRunnable implements Runnable {
	private MyCommentsListActivity activity;

	LoadMoreCommentsRunnable(MyCommentsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Fewer items than pageIndex times pageSize means the last page was not full. With
		// pageSize 10 on page 2, 15 comments stops here, while 20 moves on to page 3.
		if(activity.comments.size() < activity.pageIndex * activity.pageSize) {
			activity.showToast(activity.getString(R.string.nomoredata_tip));
			activity.pullView.resetFooter();
			return;
		}
		activity.pageIndex ++;
		// Clearing refreshing marks this as a load-more request rather than a pull-to-refresh.
		activity.refreshing = false;
		activity.requestComments();
		activity.pullView.resetFooter();
	}

}
