/*
 * Opens the product details page for the flash sale item at a fixed position, adding the flash
 * price only when logged in at click time.
 */
package com.lordenia.eshop.adapter;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.ProductDetailsActivity;
import com.lordenia.eshop.application.AppStatus;

/**
 * Built per bind by ProductRushAdapter with the row's position.
 */
final class ProductRushClickListener implements View.OnClickListener {
    private ProductRushAdapter adapter;
    private int position;

    public ProductRushClickListener(ProductRushAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent productIntent = new Intent(adapter.context,
                ProductDetailsActivity.class);
        // The product id is always sent, so the details page can open even without a flash price.
        productIntent.putExtra("pid", adapter.products.get(position)
                .getPid());
        // Checked again at click time, since login state may have changed after the row was bound.
        if (AppStatus.isLogin) {
            productIntent.putExtra("flash_price",
                    adapter.products.get(position).getPrice_rush());
        }
        adapter.context.startActivity(productIntent);
    }
}
