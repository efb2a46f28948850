/*
 * Keeps the product detail page indicator in step with the image pager. Only page selection is
 * handled, by passing the new index to pageIndicator; scroll events are ignored.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	private CoinProductDetailActivity activity;

	private PageChangeListener(CoinProductDetailActivity coinProductDetailActivity) {
		this.activity = coinProductDetailActivity;
	}

	/* synthetic */ PageChangeListener(CoinProductDetailActivity coinProductDetailActivity, byte b) {
		// The byte argument is unused. This constructor is the package-visible way to create the
		// listener, because the one-argument constructor is private.
		this(coinProductDetailActivity);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int currentIndex) {
		this.activity.pageIndicator.setCurrentPage(currentIndex);
	}
}
