/*
 * Click listener that finishes the express screen it was built with, whichever view was clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class BackListener implements View.OnClickListener {
    private ExpressActivity activity;

    BackListener(ExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
