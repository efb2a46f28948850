/*
 * Opens the search screen from the product list title bar with a plain intent that carries no
 * extras.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

/**
 * 商品列表标题栏的搜索框，打开商品搜索页
 */
final class SearchClickListener implements View.OnClickListener {
	private ProductActivity activity;

	SearchClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}
}
