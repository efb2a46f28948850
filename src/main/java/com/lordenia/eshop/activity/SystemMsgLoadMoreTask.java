/*
 * Runnable that loads the next page of system messages only when every loaded page is full, and
 * otherwise shows a no-more-data toast; the footer is reset either way.
 */
package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class SystemMsgLoadMoreTask implements Runnable {
	private SystemMsgTypeListActivity activity;
	
	SystemMsgLoadMoreTask(SystemMsgTypeListActivity systemMsgTypeListActivity) {
		super();
		this.activity = systemMsgTypeListActivity;
	}

	@Override
	public void run() {
		// With pageSize 20 and pageNo 2, fewer than 40 messages means page 2 came back short.
		if(activity.messages.size() < activity.pageSize * activity.pageNo) {
			activity.showToast(activity.getString(R.string.nomoredata_tip));
		}else {
			activity.pageNo++;
			activity.isRefreshing = true;
			activity.loadMessages();
		}
		
		activity.refreshView.resetFooter();
	}
}
