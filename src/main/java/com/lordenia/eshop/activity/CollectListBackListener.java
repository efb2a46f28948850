/*
 * Closes the collected-posts list screen when its back control is clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class CollectListBackListener implements View.OnClickListener {

	private MyCollectTZListActivity activity;

	CollectListBackListener(MyCollectTZListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
