/*
 * A single click listener shared by several views of InviteFriendsActivity, dispatching on view
 * id. Each of the four share targets first dismisses the share popup, then passes the activity's
 * inviteTips, shareLogo and inviteUrl to SharePresenter.share with a different numeric target. The
 * remaining ids hide the tip bar, open InviteFriendsListActivity, or retry the invite load.
 * Unknown ids are ignored.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.liveabroad.R;

final class InviteFriendsClickListener implements View.OnClickListener {
    private InviteFriendsActivity activity;

    InviteFriendsClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_share:
                activity.sharePopup.dismiss();
                break;
            case R.id.weixin_layout: {
                activity.sharePopup.dismiss();
                SharePresenter sharePresenter = activity.sharePresenter;
                // Target codes 3, 4, 1 and 2 go with the weixin, pengyouquan, qq and qqzone
                // layouts respectively. SharePresenter interprets these codes.
                sharePresenter.share(3, activity.inviteTips, activity.shareLogo, activity.inviteUrl);
                break;
            }
            case R.id.pengyouquan_layout: {
                activity.sharePopup.dismiss();
                SharePresenter sharePresenter = activity.sharePresenter;
                sharePresenter.share(4, activity.inviteTips, activity.shareLogo, activity.inviteUrl);
                break;
            }
            case R.id.qq_layout: {
                activity.sharePopup.dismiss();
                SharePresenter sharePresenter = activity.sharePresenter;
                sharePresenter.share(1, activity.inviteTips, activity.shareLogo, activity.inviteUrl);
                break;
            }
            case R.id.qqzone_layout: {
                activity.sharePopup.dismiss();
                SharePresenter sharePresenter = activity.sharePresenter;
                sharePresenter.share(2, activity.inviteTips, activity.shareLogo, activity.inviteUrl);
                break;
            }
            case R.id.closeTip:
                // Only hides tipLay for this screen instance; nothing is stored, so the tip
                // returns when the activity is recreated.
                activity.findViewById(R.id.tipLay).setVisibility(View.GONE);
                break;
            case R.id.invite_friends_number:
                activity.startActivity(new Intent(activity, InviteFriendsListActivity.class));
                break;
            case R.id.btn_retry:
                // The error layout is swapped back for the main layout before startInviteTask
                // runs, so the screen shows normal content while reloading.
                activity.errorLayout.setVisibility(View.GONE);
                activity.allLayout.setVisibility(View.VISIBLE);
                activity.startInviteTask();
                break;
            default:
                break;
        }
    }
}
