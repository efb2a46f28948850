/*
 * Loads older chat history when the list comes to rest at its top: onScroll keeps the latest first
 * visible position, and onScrollStateChanged checks it once scrolling goes idle.
 */
package com.lordenia.eshop.imtencent;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener {
	private ChatActivity activity;
	private int firstVisibleItem;

	ChatScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstItem, final int visibleCount, final int totalCount) {
		this.firstVisibleItem = firstItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
			// The oldest loaded message is passed as the anchor for fetching earlier ones; if the
			// list is still empty, null is passed instead.
			activity.chatPresenter.loadMessages(!activity.messages.isEmpty() ? activity.messages.get(0).timMessage : null);	//滑动到顶部后加载更多数据
		}
	}
}
