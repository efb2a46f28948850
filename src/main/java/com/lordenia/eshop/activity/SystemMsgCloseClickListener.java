/*
 * Click handler that finishes SystemMsgTypeListActivity; the clicked view is not used.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class SystemMsgCloseClickListener implements View.OnClickListener {
	private SystemMsgTypeListActivity activity;
	
	SystemMsgCloseClickListener(SystemMsgTypeListActivity systemMsgTypeListActivity) {
		super();
		this.activity = systemMsgTypeListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
