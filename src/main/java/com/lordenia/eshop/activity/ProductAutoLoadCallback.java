/*
 * Load-more callback for the product list, used by the auto-load scroll listener.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener;

/**
 * 商品列表滑到底部时加载下一页，上一页不满 pageSize 时不再加载
 */
final class ProductAutoLoadCallback implements AutoLoadListener.AutoLoadCallBack {
	private ProductActivity activity;

	ProductAutoLoadCallback(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(String msg) {
		// Example with pageSize 20: 40 products loads the next page; 35 stops; an empty list never
		// loads more.
		if (activity.products.size() > 0 && activity.products.size() % activity.pageSize == 0) {
			activity.page++;
			activity.loadProducts();
		}
	}

	@Override
	public void showUp(int issup) {
	}
}
