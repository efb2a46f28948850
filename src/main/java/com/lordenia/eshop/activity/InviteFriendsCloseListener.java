/*
 * A click listener that finishes the invite friends screen.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class InviteFriendsCloseListener implements View.OnClickListener {

    /** 邀请好友页面 */
    private InviteFriendsActivity inviteFriendsActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          邀请好友页面
     */
    InviteFriendsCloseListener(InviteFriendsActivity activity) {
        this.inviteFriendsActivity = activity;
    }

    @Override
    public void onClick(View v) {
        inviteFriendsActivity.finish();
    }

}
