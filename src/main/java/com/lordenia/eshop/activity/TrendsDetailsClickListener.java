/*
 * Reloads TrendsDetailsActivity from its first page when the bound view is clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class TrendsDetailsClickListener implements View.OnClickListener {
    private TrendsDetailsActivity activity;

    TrendsDetailsClickListener(TrendsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TrendsDetailsActivity.resetPage(activity, 1);
        TrendsDetailsActivity.reloadDetail(activity, true);
    }
}
