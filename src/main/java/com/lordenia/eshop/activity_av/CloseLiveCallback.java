package com.lordenia.eshop.activity_av;

import android.content.Intent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;

/**
 * The host ends the live: tells the room (chat type 4), gives the notice a moment to go out, then
 * opens the summary (QavCloseActivity, which reports the end with I 0xBB) and leaves.
 */
final class CloseLiveCallback implements AsyncCallBackTask.Callback {

    private QavAvHostActivity activity;

    CloseLiveCallback(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new MessageDialog(activity);
        }
        activity.loadingDialog.show();
        QavAvHostActivity.sendTypeFourMessage(activity, "", 4, null);
    }

    @Override
    public void onStart() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
        activity.startActivity(new Intent(activity, QavCloseActivity.class).putExtra("hostId", AppStatus.user.getUser_id()));
        activity.exitRoom();
    }
}
