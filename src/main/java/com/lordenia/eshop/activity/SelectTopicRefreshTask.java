/*
 * Runnable that only resets SelectTopicActivity's pull-to-refresh header and reloads no data.
 */
package com.lordenia.eshop.activity;

final class SelectTopicRefreshTask implements Runnable {
	private SelectTopicActivity activity;
	
	SelectTopicRefreshTask(SelectTopicActivity selectTopicActivity) {
		super();
		this.activity = selectTopicActivity;
	}

	@Override
	public void run() {
		activity.refreshView.resetHeader();
	}
}
