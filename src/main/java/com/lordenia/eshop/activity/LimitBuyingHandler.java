/*
 * Handler for LimitBuyingActivity that acts only on message code 9, re-binding the list through
 * notifyDataSetChanged; every other code is dropped.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

final class LimitBuyingHandler extends Handler {
    private LimitBuyingActivity activity;

    LimitBuyingHandler(LimitBuyingActivity limitBuyingActivity) {
        activity = limitBuyingActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // count-down tick: redraw the list
            case 9:
                // The adapter stays null until the first successful load, so ticks that arrive
                // earlier do nothing.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
