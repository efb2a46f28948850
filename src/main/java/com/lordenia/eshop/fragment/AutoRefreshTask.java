/*
 * Timer task that, on each run, posts an empty message to the recommend adapter's handler, which
 * handles it on that handler's thread.
 */
package com.lordenia.eshop.fragment;

import android.os.Message;

import java.util.TimerTask;

final class AutoRefreshTask extends TimerTask {
    private RecommendFragment fragment;

    AutoRefreshTask(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message message = fragment.adapter.getHandler().obtainMessage();
        message.sendToTarget();
    }
}
