/*
 * A clickable text span on the invite friends screen that makes the tipLay view visible when
 * tapped.
 */
package com.lordenia.eshop.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lordenia.liveabroad.R;

final class InviteFriendsTipSpan extends ClickableSpan {

    /** 邀请好友页面 */
    private InviteFriendsActivity inviteFriendsActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          邀请好友页面
     */
    InviteFriendsTipSpan(InviteFriendsActivity activity) {
        this.inviteFriendsActivity = activity;
    }

    @Override
    public void onClick(View widget) { // 点击事件
        inviteFriendsActivity.findViewById(R.id.tipLay).setVisibility(
                View.VISIBLE);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent styling is applied first, then the underline is turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
