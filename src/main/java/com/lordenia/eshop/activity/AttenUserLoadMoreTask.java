/*
 * Handles a load-more request. If fewer rows are held than page times pageSize, the last page was
 * partial and only a no-more-data tip appears; otherwise page goes up and loadAttenUsers runs.
 * With page 2, size 10 and 17 rows, 17 < 20 stops it.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

final class AttenUserLoadMoreTask implements Runnable {
    private PersonAttenUserActivity activity;

    AttenUserLoadMoreTask(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppStatus.user != null) {
            if (activity.items.size() < activity.page * activity.pageSize) {
                activity.showToast(activity.getString(R.string.nomoredata_tip));
            } else {
                activity.page += 1;
                activity.loadAttenUsers();
            }
        }
        activity.refreshView.resetFooter();
    }
}
