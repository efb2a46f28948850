/*
 * Follows or unfollows the account in the tapped row and mirrors the outcome in the list and in
 * the user's follow count. onPrepare shows a loading dialog, and onStart sends the current user
 * id, the row's account_id and activity.action, then stores the reply in toggleResponse for
 * onFinish to read. The row is chosen by activity.clickedPosition, which must still index items
 * when onFinish runs. On success the row's isAttent flag is flipped and AppStatus.user's attention
 * count moves by one; two error codes set the row state directly.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AttentionToggleCallback implements AsyncCallBackTask.Callback {
    private PersonAttenUserActivity activity;

    AttentionToggleCallback(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    /**
     * 子线程完成时触发该函数,用于处理异步返回的数据
     */
    @Override
    public void onFinish() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // An empty or null reply shows the network error toast and leaves the row unchanged.
        if (TextUtils.isEmpty(activity.toggleResponse)) {
            activity.showToast(activity.getString(R.string.net_error));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.toggleResponse);
                // optInt returns -100 when response_result is missing, so an absent code counts as
                // failure instead of throwing.
                if (jsonObject.optInt("response_result", -100) == 100) {
                    // The row's state before the change decides the direction: a followed row has
                    // just been unfollowed, otherwise it has just been followed.
                    if (activity.items.get(activity.clickedPosition).isAttent()) {
                        activity.showToast(activity.getString(R.string.disattention_success));
                        activity.items.get(activity.clickedPosition).setAttent(false);

                        activity.adapter.notifyDataSetChanged();
                        // The count is lowered only while it is above zero, so it never goes
                        // negative.
                        if (AppStatus.user.getAttentionNum() > 0) {
                            AppStatus.user.setAttentionNum(AppStatus.user.getAttentionNum() - 1);
                        }
                    } else {
                        activity.showToast(activity.getString(R.string.focus_on_success));
                        activity.items.get(activity.clickedPosition).setAttent(true);
                        activity.adapter.notifyDataSetChanged();
                        AppStatus.user.setAttentionNum(AppStatus.user.getAttentionNum() + 1);
                    }
                    // It tells the calling screen that follow state may have changed.
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    // A missing error code reads as 0 and falls through to the generic failure
                    // toast.
                    int errorCode = jsonObject.optInt("response_error_code", 0);
                    // For -5064 the row is set to followed and for -5065 to unfollowed. Neither
                    // case touches the user's attention count.
                    if (errorCode == -5064) {
                        activity.showToast(activity.getString(R.string.attention_ed));
                        activity.items.get(activity.clickedPosition).setAttent(true);
                        activity.adapter.notifyDataSetChanged();
                    } else if (errorCode == -5065) {
                        activity.showToast(activity.getString(R.string.disattention_success));
                        activity.items.get(activity.clickedPosition).setAttent(false);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        // The row did not change, so its current state picks the message: a
                        // followed row means the unfollow failed.
                        if (activity.items.get(activity.clickedPosition).isAttent()) {
                            activity.showToast(activity.getString(R.string.disattention_fail));
                        } else {
                            activity.showToast(activity.getString(R.string.focus_on_fail));
                        }
                    }
                }
                // This runs for every reply that parsed as JSON, whether the toggle succeeded or
                // not.
                activity.setResult(Activity.RESULT_OK);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.net_error));
            }
        }
    }

    /**
     * 子线程完成之前触发该函数,用于函数初始化
     */
    @Override
    public void onPrepare() {
        if (activity.loadingDialog == null) {
            // The dialog is created once and reused across toggles.
            activity.loadingDialog = new MessageDialog(activity);
        }
        activity.loadingDialog.show();
    }

    /**
     * 子线程启动时触发该函数,一般用于处理子线程的具体内容
     */
    @Override
    public void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id_from", AppStatus.user.getUser_id());
            // clickedPosition must be a valid index into items here. AttenUserMessageHandler sets
            // it before starting the follow task.
            jsonObject.put("account_id_to", activity.items.get(activity.clickedPosition).getAccount_id());
            jsonObject.put("action", activity.action);
            byte[] coded = CryptoUtil.getDES3Encrypt((byte) 92, jsonObject);
            RequestPayload requestPayload = new RequestPayload(coded);
            activity.toggleResponse = WebServiceClient.getInstance().send(requestPayload, "attenUser");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
