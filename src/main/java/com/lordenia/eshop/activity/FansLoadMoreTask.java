/*
 * Handles load-more for the fans list. A partial last page, meaning fewer rows than page times
 * pageSize, gives a no-more-data tip; otherwise page rises by one and loadData fetches it. The
 * footer is reset in either case.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

final class FansLoadMoreTask implements Runnable {
    private PersonFansActivity activity;

    FansLoadMoreTask(PersonFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppStatus.user != null) {
            if (activity.items.size() < activity.page * activity.pageSize) {
                activity.showToast(activity.getString(R.string.nomoredata_tip));
            } else {
                activity.page += 1;
                activity.loadData();
            }
        }
        activity.refreshView.resetFooter();
    }
}
