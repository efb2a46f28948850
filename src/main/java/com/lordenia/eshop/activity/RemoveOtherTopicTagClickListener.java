/*
 * Click handler that removes the topic held as the captured TextView's tag from
 * SelectTopicActivity.selectedTopics, then redraws the selected topics; the clicked view v is not
 * used.
 */
package com.lordenia.eshop.activity;

import android.view.View;
import android.widget.TextView;

final class RemoveOtherTopicTagClickListener implements View.OnClickListener {
	private SelectTopicActivity activity;
	private TextView view;
	
	RemoveOtherTopicTagClickListener(SelectTopicActivity selectTopicActivity, TextView view) {
		super();
		this.activity = selectTopicActivity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.selectedTopics.remove(view.getTag());
		activity.renderSelectedTopics();
	}
}
