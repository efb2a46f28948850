/*
 * Forwards category tab taps to SendGiftPopup.selectTab.
 */
package com.lordenia.eshop.gift;

import com.lordenia.eshop.common.view.SendGIftTitleView;

final class GiftTitleSelectListener implements SendGIftTitleView.OnItemSelectListen {
	private SendGiftPopup activity;

	GiftTitleSelectListener(SendGiftPopup activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelect(int position) {
		// Tapping the current tab is ignored; a red-packet tab never becomes selectedTab, so each
		// tap on it calls selectTab again.
		if (position != activity.selectedTab)
			activity.selectTab(position);
	}
}
