/*
 * Keeps the product image page indicator on the page the pager has selected.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewPager;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	private ProductDetailsActivity activity;

	/**
	 * The byte argument is ignored.
	 */
	ImagePageChangeListener(ProductDetailsActivity productDetailsActivity, byte b) {
		this.activity = productDetailsActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int currentIndex) {
		// The pager's selected index is passed to the indicator unchanged.
		this.activity.pageIndicator.setCurrentPage(currentIndex);
	}
}
