package com.lordenia.eshop.activity;

import android.support.v4.view.ViewPager;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	private ProductDetailsActivity activity;

	ImagePageChangeListener(ProductDetailsActivity productDetailsActivity, byte b) {
		this.activity = productDetailsActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int currentIndex) {
		this.activity.pageIndicator.setCurrentPage(currentIndex);
	}
}
