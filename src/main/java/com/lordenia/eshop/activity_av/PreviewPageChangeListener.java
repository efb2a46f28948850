/*
 * Puts the selected page's 1-based number over photoCount into pageText whenever a page is
 * selected.
 */
package com.lordenia.eshop.activity_av;

import android.support.v4.view.ViewPager;

/**
 * Shows the number of the photo on screen, e.g. "2/5".
 */
final class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private ImagePreviewActivity activity;

	PreviewPageChangeListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		// position is 0-based: position 1 with photoCount 5 shows "2/5".
		activity.pageText.setText((position + 1) + "/" + activity.photoCount);
	}
}
