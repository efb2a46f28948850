/*
 * Resets the pull-to-refresh header of the comments list, ending the visible refresh state.
 */
package com.lordenia.eshop.activity;

final class StopRefreshRunnable implements Runnable {
	private MyCommentsListActivity activity;
	
	StopRefreshRunnable(MyCommentsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.pullView.resetHeader();
	}
}
