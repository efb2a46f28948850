/*
 * AsyncCallBackTask callback that fetches unread message counts for the logged-in user from
 * message_center and publishes them into AppStatus.readMsgItem. onStart stores the raw reply in
 * activity.unusedText and resets it to null on failure. onFinish parses info_type_count, writes
 * the three counts and then calls activity.refresh. Parse errors are only logged and leave the
 * previous counts in place.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MainMessageCountCallback implements AsyncCallBackTask.Callback {
    private MainActivity activity;

    MainMessageCountCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Requires a logged-in user, because AppStatus.user is read without a null check.
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            byte[] data = CryptoUtil.getDES3Encrypt((byte) -3, jsonObject);
            RequestPayload payload = new RequestPayload(data);
            activity.unusedText = WebServiceClient.getInstance().send(
                    payload, "message_center");
        } catch (Exception e) {
            activity.unusedText = null;
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
        if (!TextUtils.isEmpty(activity.unusedText)) {
            try {
                JSONObject jObject = new JSONObject(activity.unusedText);
                if (jObject.optInt("response_result", -100) == 100) {
                    int feedback = 0;
                    int notify = 0;
                    int comment = 0;
                    JSONArray arrays = jObject.getJSONArray("info_type_count");
                    // An empty info_type_count keeps the previous counts and skips refresh.
                    if (arrays.length() != 0) {
                        for (int i = 0; i < arrays.length(); i++) {
                            JSONObject topic = arrays.getJSONObject(i);
                            // Each entry is checked for key 1 (feedback), then 5 (notify), then 6
                            // (comment), and only the first match is used. A later entry for the
                            // same key overwrites an earlier one, so [{"1":2},{"6":4}] gives
                            // feedback 2, notify 0 and comment 4.
                            if (topic.has("1")) {
                                feedback = topic.optInt("1", 0);
                            } else if (topic.has("5")) {
                                notify = topic.optInt("5", 0);
                            } else if (topic.has("6")) {
                                comment = topic.optInt("6", 0);
                            }
                        }
                        // Types absent from the reply are written as 0, which clears rather than
                        // keeps their previous count.
                        AppStatus.readMsgItem.setMsg_feedback(feedback);
                        AppStatus.readMsgItem.setMsg_notify(notify);
                        AppStatus.readMsgItem.setMsg_comment(comment);
                        activity.refresh();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
