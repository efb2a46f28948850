/*
 * Keeps the page dots and SendGiftPopup.currentPage in step with the gift pager;
 * GiftItemClickListener uses currentPage to turn a cell into a list index.
 */
package com.lordenia.eshop.gift;

import android.support.v4.view.ViewPager;

import com.lordenia.liveabroad.R;

final class GiftPageChangeListener implements ViewPager.OnPageChangeListener {

	private SendGiftPopup activity;

	GiftPageChangeListener(SendGiftPopup activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(final int page) {
		// The old dot is reset before currentPage is overwritten; dotContainer needs one child per
		// page, which initDots provides.
		activity.dotContainer.getChildAt(activity.currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.lvb_gift_dot_normal);
		activity.dotContainer.getChildAt(page).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.lvb_gift_dot_selected);
		activity.currentPage = page;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
