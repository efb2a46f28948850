/*
 * Closes the chat activity's popup window when its cancel item is clicked, without saving
 * anything.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class PopupCancelClickListener implements View.OnClickListener {

	private MyChatDetailsActivity activity;

	PopupCancelClickListener(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
