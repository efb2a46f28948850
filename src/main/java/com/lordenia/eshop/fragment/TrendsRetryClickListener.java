/*
 * Restarts MyTrendsFragment's list from page one when the bound view is clicked.
 */
package com.lordenia.eshop.fragment;

import android.view.View;

final class TrendsRetryClickListener implements View.OnClickListener {
    private MyTrendsFragment fragment;

    TrendsRetryClickListener(MyTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Reset first, so later page loads count on from 1.
        fragment.page = 1;
        fragment.loadData(fragment.page, true);
    }
}
