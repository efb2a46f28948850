/*
 * Opens the save-image popup for a tapped picture. It first checks that external storage is
 * mounted and that the image view already has a drawable.
 */
package com.lordenia.eshop.activity;

import android.view.View;

import com.lordenia.eshop.common.view.ScaleImageViewNoTouch;
import com.lordenia.eshop.util.CommonUtils;

final class ImageSaveClickListener implements View.OnClickListener {
	
	private MyChatDetailsActivity activity;
	private String imagePath;
	private ScaleImageViewNoTouch imageView;

	ImageSaveClickListener(MyChatDetailsActivity activity, ScaleImageViewNoTouch socrateImage, String imagePath) {
		this.activity = activity;
		this.imageView = socrateImage;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View v) {
		if(!CommonUtils.isExternalStorageMounted()) {
			activity.showToast("请插入sd卡");
		} else if(imageView.getDrawable() == null) {
			activity.showToast("图片未下载完成，请稍候");
		} else {
			MyChatDetailsActivity.showSaveImagePopup(activity, imagePath);
		}
	}
}
