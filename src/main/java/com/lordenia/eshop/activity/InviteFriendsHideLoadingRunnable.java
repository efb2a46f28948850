/*
 * Runnable that calls resetHeader on the invite list's refreshView when run, so the reset can be
 * posted instead of done inline.
 */
package com.lordenia.eshop.activity;

final class InviteFriendsHideLoadingRunnable implements Runnable {
    private InviteFriendsListActivity activity;

    InviteFriendsHideLoadingRunnable(InviteFriendsListActivity inviteFriendsListActivity) {
        activity = inviteFriendsListActivity;
    }

    @Override
    public final void run() {
        activity.refreshView.resetHeader();
    }
}
