package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class SelectTopicLoadMoreTask implements Runnable {
	private SelectTopicActivity activity;
	
	SelectTopicLoadMoreTask(SelectTopicActivity selectTopicActivity) {
		super();
		this.activity = selectTopicActivity;
	}

	@Override
	public void run() {
		// a page that was not filled means there is nothing more to load
		if(activity.topicList.size() < activity.pageIndex * activity.pageSize) {
			activity.showToast(activity.getString(R.string.nomoredata_tip));
		}else {
			// With pageSize 10 and pageIndex 2, 20 loaded topics are needed before page 3 is
			// requested.
			activity.pageIndex++;
			activity.loadTopics();;
		}
		
		activity.refreshView.resetFooter();
	}
}
