package com.lordenia.eshop.activity;

/**
 * Pull-down handler that only ends the header refresh, without reloading.
 */
final class SystemMsgRefreshTask implements Runnable {
	private SystemMsgTypeListActivity activity;
	
	SystemMsgRefreshTask(SystemMsgTypeListActivity systemMsgTypeListActivity) {
		super();
		this.activity = systemMsgTypeListActivity;
	}

	@Override
	public void run() {
		activity.refreshView.resetHeader();
	}
}
