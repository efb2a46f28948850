/*
 * Hides the dimming background view whenever the style popup closes, whatever closed it, so the
 * page is no longer covered.
 */
package com.lordenia.eshop.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 规格弹窗关闭时隐藏背景遮罩
 */
final class StylePopupDismissListener implements PopupWindow.OnDismissListener {
	private ProductDetailsActivity activity;

	StylePopupDismissListener(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.popupBgView.setVisibility(View.GONE);
	}
}
