/*
 * Retry handler: it hides the network error layout, goes back to page 1 as a non-refresh load and
 * calls loadData.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class SendtzRefreshClickListener implements View.OnClickListener {

    private MySendtzListActivity activity;

    SendtzRefreshClickListener(MySendtzListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.netErrorLayout.setVisibility(View.GONE);
        activity.page = 1;
        activity.refreshing = false;
        activity.loadData();
    }
}
