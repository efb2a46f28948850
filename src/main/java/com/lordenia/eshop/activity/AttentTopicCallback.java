/*
 * Sends a follow or unfollow request for the topic shown in a TopicDetailActivity, then updates
 * that activity's button and state from the reply. The three callbacks share state only through
 * the activity's fields. onPrepare shows the activity's MessageDialog. onStart sends an encrypted
 * JSON request and stores the raw reply in activity.shareText. onFinish dismisses the dialog,
 * parses shareText and, on success, toggles attentionState between 1 (follow) and 2 (unfollow).
 * Because the same field is both the action sent and the value toggled, each successful round trip
 * reverses the next request.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 关注或取消关注
 */
final class AttentTopicCallback implements AsyncCallBackTask.Callback {
    private TopicDetailActivity activity;//上下文

    AttentTopicCallback(TopicDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onStart() {
        try {
            //关注状态：1 关注，2取消关注
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topic_id", activity.topicId);
            // account_id is 0 when nobody is logged in, and the user id as a string otherwise, so
            // the JSON type of this field differs between the two cases.
            jsonObject.put("account_id", AppStatus.user == null ? 0 : AppStatus.user.getUser_id() + "");
            jsonObject.put("action", activity.attentionState);
            // The JSON is encrypted by CryptoUtil with the byte 91 and wrapped in a payload that
            // is sent under "attent_topic".
            byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 91, jsonObject);
            RequestPayload requestPayload = new RequestPayload(des3Encrypt);
            activity.shareText = WebServiceClient.getInstance().send(requestPayload, "attent_topic");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending leaves shareText null, which onFinish reports
            // as a network error.
            activity.shareText = null;
        }
    }

    @Override
    public void onFinish() {
        if (activity.dataHelper != null) {
            activity.dataHelper.dismiss();
        }
        if (activity.shareText == null) {
            activity.showToast(activity.getString(R.string.net_error));
        } else {
            try {
                JSONObject response = new JSONObject(activity.shareText);
                // getInt throws when response_result is missing. That JSONException is caught
                // below and only printed, so no toast appears in that case.
                if (response.getInt("response_result") == 100) { // 成功
                    Intent intent = new Intent();
                    if (activity.attentionState == 1) {  //关注成功
                        activity.attentionButton.setText(activity.getString(R.string.disattention));
                        // After a follow, the next click sends 2 (unfollow). The result intent
                        // carries the topic and 1, so the calling screen can update its list.
                        activity.attentionState = 2;
                        intent.putExtra("topic", activity.topicItem);
                        intent.putExtra("isAttenTopic", 1);
                        activity.setResult(Activity.RESULT_OK, intent);
                    } else {//取消关注成功
                        activity.attentionButton.setText(activity.getString(R.string.attention));
                        activity.attentionState = 1;
                        intent.putExtra("topic", activity.topicItem);
                        intent.putExtra("isAttenTopic", 2);
                        activity.setResult(Activity.RESULT_OK, intent);
                    }
                } else if (response.optInt("response_error_code") == -5062) { //重复关注
                    activity.attentionButton.setText(activity.getString(R.string.disattention));
                    activity.attentionState = 2;
                } else {
                    activity.showToast(activity.getString(R.string.net_error));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepare() {

        if (activity.dataHelper == null) {
            activity.dataHelper = new MessageDialog(activity);
        }
        activity.dataHelper.show();
    }
}
