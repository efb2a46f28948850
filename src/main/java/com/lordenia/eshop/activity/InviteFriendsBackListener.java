/*
 * Click listener that closes the invite list screen by finishing InviteFriendsListActivity, with
 * no other cleanup.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class InviteFriendsBackListener implements View.OnClickListener {
    private InviteFriendsListActivity activity;

    InviteFriendsBackListener(InviteFriendsListActivity inviteFriendsListActivity) {
        activity = inviteFriendsListActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
