/*
 * Retry button handler for the invite list: it hides the error layout and restarts the list
 * request for the current page, leaving page unchanged.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class InviteFriendsRetryListener implements View.OnClickListener {
    private InviteFriendsListActivity activity;

    InviteFriendsRetryListener(InviteFriendsListActivity inviteFriendsListActivity) {
        activity = inviteFriendsListActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.errorLayout.setVisibility(View.GONE);
        activity.startListTask();
    }
}
