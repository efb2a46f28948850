/*
 * Task that sends the online count it was built with to the activity's pair presenter, wrapped in
 * a JSON object as a text message.
 */
package com.lordenia.eshop.activity_av;

import org.json.JSONException;
import org.json.JSONObject;

final class PengOnlineCountRunnable implements Runnable {
    private PengActivityNew pengActivity;
    private int onlineCount;

    PengOnlineCountRunnable(PengActivityNew pengActivity, int onlineCount) {
        this.pengActivity = pengActivity;
        this.onlineCount = onlineCount;
    }

    @Override
    public final void run() {
        // The task does nothing if the IM login is not done or there is no presenter; the count is
        // then dropped, not retried.
        if (!pengActivity.imLoggedIn) {
            return;
        }
        if (pengActivity.pairPresenter == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // For a count of 3 the payload is {"OnLineMatchAnchorNum":3}, sent with an empty first
            // argument and the code 28.
            json.put("OnLineMatchAnchorNum", onlineCount);
            pengActivity.pairPresenter.sendTextMessage("", 28, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
