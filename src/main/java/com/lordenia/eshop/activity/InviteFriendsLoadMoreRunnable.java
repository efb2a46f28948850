/*
 * Runnable for the invite list's load-more action. It requests the next page when the last one
 * came back full, otherwise shows the no-more-data tip, and resets the footer either way.
 */
package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class InviteFriendsLoadMoreRunnable implements Runnable {
    private InviteFriendsListActivity activity;

    InviteFriendsLoadMoreRunnable(InviteFriendsListActivity inviteFriendsListActivity) {
        activity = inviteFriendsListActivity;
    }

    @Override
    public final void run() {
        // Example: on page 2 with pageSize 20, holding 35 rows means the second page was short, so
        // no request is made and page stays 2.
        if (activity.users.size() < activity.page * activity.pageSize) {
            activity.showToast(activity.getString(R.string.nomoredata_tip));
        } else {
            activity.page++;
            activity.startListTask();
        }
        activity.refreshView.resetFooter();
    }
}
