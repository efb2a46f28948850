/*
 * Retry button for the product list after a network error.
 */
package com.lordenia.eshop.activity;

import android.view.View;

/**
 * 网络错误时点击重试：隐藏错误布局，从第一页重新加载商品
 */
final class ProductRetryClickListener implements View.OnClickListener {
    private ProductActivity activity;

    ProductRetryClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.netErrorLayout.setVisibility(View.GONE);
        // Page 1 makes the next load replace the list, as ProductLoadCallback clears products for
        // page 1.
        activity.page = 1;
        activity.loadProducts();
    }
}
