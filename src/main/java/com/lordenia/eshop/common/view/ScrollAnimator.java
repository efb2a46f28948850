package com.lordenia.eshop.common.view;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks the settle animation of a ScrollViewContainer: every period ms the handler moves the
 * offset one step towards the chosen end, until cancel.
 */
final class ScrollAnimator {
    private ScrollViewContainer container;
    private Handler handler;
    private Timer timer;

    ScrollAnimator(ScrollViewContainer container, Handler handler) {
        this.container = container;
        this.handler = handler;
    }

    final void schedule(long period) {
        cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        }, 0, period);
    }

    final void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
