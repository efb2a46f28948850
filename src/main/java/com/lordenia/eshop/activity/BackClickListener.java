/*
 * Click listener that finishes the product screen it was built with, whichever view was clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private ProductActivity activity;

    BackClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
