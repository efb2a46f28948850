/*
 * Flips the product page between grid and list display, then has it rebuild its adapter for the
 * new mode.
 */
package com.lordenia.eshop.activity;

import android.view.View;

/**
 * 标题栏右按钮：在网格和列表两种显示方式之间切换
 */
final class RightClickListener implements View.OnClickListener {
	private ProductActivity activity;

	RightClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAsList = !activity.showAsList;
		activity.setupAdapter();
	}
}
