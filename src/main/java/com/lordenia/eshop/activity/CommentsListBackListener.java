/*
 * Closes the comments list screen when its back control is clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class CommentsListBackListener implements View.OnClickListener {

	private MyCommentsListActivity activity;

	CommentsListBackListener(MyCommentsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
