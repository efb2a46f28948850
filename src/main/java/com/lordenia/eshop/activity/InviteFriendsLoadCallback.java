/*
 * Loads the user's invite data for the invite friends screen. onPrepare shows the activity's
 * loading dialog and creates it once on the activity's context. onStart sends the encrypted
 * account_id, version and platform_tag request and stores the raw reply in the activity's
 * inviteTitle field. onFinish hides the dialog, then either shows the error layout or fills in the
 * invite code and the invite count.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class InviteFriendsLoadCallback implements AsyncCallBackTask.Callback {

    /** 邀请好友页面 */
    private InviteFriendsActivity inviteFriendsActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          邀请好友页面
     */
    InviteFriendsLoadCallback(InviteFriendsActivity activity) {
        this.inviteFriendsActivity = activity;
    }

    @Override
    public void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null AppStatus.user throws here; the exception is only printed and nothing is
            // sent.
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            // 版本号
            jsonObject.put("version",
                    CommonUtils.getVersionName(inviteFriendsActivity.context));
            // 平台标志:android
            jsonObject.put("platform_tag", 0);

            new StringBuilder("invite:").append(jsonObject.toString());

            byte[] payloadBuf = CryptoUtil.getDES3Encrypt((byte) -10,
                    jsonObject);
            RequestPayload payload = new RequestPayload(payloadBuf);
            inviteFriendsActivity.inviteTitle =
                    WebServiceClient.getInstance().send(payload, "invite_friends");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        if (inviteFriendsActivity.dialog == null) {
            inviteFriendsActivity.dialog = new MessageDialog(inviteFriendsActivity.context);
        }

        inviteFriendsActivity.dialog.show();
    }

    @Override
    public void onFinish() {
        if (inviteFriendsActivity.dialog != null) {
            inviteFriendsActivity.dialog.dismiss();
        }

        // An empty or null reply shows the error layout.
        if (TextUtils.isEmpty(inviteFriendsActivity.inviteTitle)) {
            InviteFriendsActivity.showErrorLayout(inviteFriendsActivity);
        } else {
            JSONObject inviteObj = null;

            try {
                inviteObj = new JSONObject(inviteFriendsActivity.inviteTitle);

                // optInt defaults to 0 here, so a reply without response_result is treated as an
                // error, like any value other than 100.
                if (inviteObj.optInt("response_result") != 100) {
                    InviteFriendsActivity.showErrorLayout(inviteFriendsActivity);
                } else {
                    inviteFriendsActivity.allLayout.setVisibility(View.VISIBLE);

                    inviteFriendsActivity.inviteCodeView.setText(inviteObj.optString(
                            "invite_code", ""));

                    // The count is formatted into the invite_success text, so a count of 3 fills
                    // the placeholder with 3. A count of 0 disables the view and attaches no click
                    // listener. Any other count enables the view and sets a new
                    // InviteFriendsClickListener on it.
                    int num = inviteObj.optInt("invite_count", 0);
                    inviteFriendsActivity.inviteFriendsNumberView.setText(String.format(
                            inviteFriendsActivity.getString(R.string.invite_success), num));
                    if (num == 0) {
                        inviteFriendsActivity.inviteFriendsNumberView.setEnabled(false);
                    } else {
                        inviteFriendsActivity.inviteFriendsNumberView.setEnabled(true);
                        inviteFriendsActivity.inviteFriendsNumberView.setOnClickListener(new InviteFriendsClickListener(
                                inviteFriendsActivity));
                    }
                }

            } catch (Exception e) {
                // Malformed JSON, and any other exception while the views are being filled, fall
                // back to the error layout.
                e.printStackTrace();
                InviteFriendsActivity.showErrorLayout(inviteFriendsActivity);
            }

        }
    }
}
