/*
 * Click handler that hides SystemMsgTypeListActivity's errorLayout and then calls loadMessages
 * again.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class SystemMsgHideClickListener implements View.OnClickListener {
	private SystemMsgTypeListActivity activity;
	
	SystemMsgHideClickListener(SystemMsgTypeListActivity systemMsgTypeListActivity) {
		super();
		this.activity = systemMsgTypeListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.errorLayout.setVisibility(View.GONE);
		activity.loadMessages();
	}
}
