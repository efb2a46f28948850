/*
 * Retry handler that resets MyTrendsActivity to page 1 and reloads trends, passing true as the
 * second argument.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class TrendsRefreshClickListener implements View.OnClickListener {
    private MyTrendsActivity activity;

    TrendsRefreshClickListener(MyTrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.page = 1;

        activity.loadTrends(activity.page, true);
    }
}
