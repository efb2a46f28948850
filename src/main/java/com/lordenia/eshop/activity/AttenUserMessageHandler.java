/*
 * Handles message 1 by storing arg2 as the action and starting the follow task, which reads
 * clickedPosition and action from the activity. Other codes are ignored, and false is always
 * returned.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

final class AttenUserMessageHandler implements Handler.Callback {
    private PersonAttenUserActivity activity;

    AttenUserMessageHandler(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.clickedPosition = msg.arg1; // listView中item的position
                activity.action = msg.arg2;
                PersonAttenUserActivity.startFollowTask(activity);
                break;
        }
        return false;
    }
}
