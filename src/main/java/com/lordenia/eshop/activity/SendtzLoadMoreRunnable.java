/*
 * Pages MySendtzListActivity forward when more data may exist, and always resets the refresh
 * footer.
 */
package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class SendtzLoadMoreRunnable implements Runnable {

    private MySendtzListActivity activity;

    SendtzLoadMoreRunnable(MySendtzListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With pageSize 10 on page 2, for example, fewer than 20 items means the last page was
        // short, so nothing more is fetched.
        if (activity.chatItems.size() < activity.page * activity.pageSize) {
            activity.showToast(activity.getString(R.string.nomoredata_tip));
        } else {
            activity.page += 1;
            activity.refreshing = false;
            activity.loadData();
        }
        activity.refreshView.resetFooter();
    }
}
