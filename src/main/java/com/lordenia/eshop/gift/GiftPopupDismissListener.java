/*
 * Dismiss listener for SendGiftPopup that ignores its argument and does nothing when the popup
 * closes.
 */
package com.lordenia.eshop.gift;

import android.widget.PopupWindow;

final class GiftPopupDismissListener implements PopupWindow.OnDismissListener {

	GiftPopupDismissListener(SendGiftPopup activity) {
		
	}

	@Override
	public final void onDismiss() {
	}
}
