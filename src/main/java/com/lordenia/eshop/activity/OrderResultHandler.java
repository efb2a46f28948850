package com.lordenia.eshop.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class OrderResultHandler extends Handler {
    private RechargeOrderActivity activity;

    OrderResultHandler(RechargeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 98:
            case 99:
                activity.setResult(Activity.RESULT_OK);
                // fall through
            case 96:
            case 97:
                activity.finish();
                break;
        }
    }
}
