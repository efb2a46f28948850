/*
 * Requests chat settings for the id of a tapped recent-list icon, but only when msgType is 1.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.imtencent.RecentListAdapter.OnIconItemClickLister;

final class RecentIconClickListener implements OnIconItemClickLister {
	private MyPriMsgActivity activity;

	RecentIconClickListener(MyPriMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIconclick(String id, int index) {
		if (activity.msgType == 1) {
			// id must be a decimal integer, or parseInt throws NumberFormatException.
			MyPriMsgActivity.requestChatSetting(activity, Integer.parseInt(id));
		}
	}

}
