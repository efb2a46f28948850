/*
 * Closes the popup, then saves the image at the given path to the gallery when the popup's save
 * item is clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class PopupItemClickListener implements View.OnClickListener {

	private MyChatDetailsActivity activity;
	private String imagePath;

	PopupItemClickListener(MyChatDetailsActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		MyChatDetailsActivity.saveImageToGallery(activity, imagePath);
	}
}
