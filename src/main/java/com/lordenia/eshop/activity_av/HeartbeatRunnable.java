/*
 * Sends one heartbeat through postHeart, then reposts itself on heartbeatHandler, so it repeats
 * until that handler's callbacks are removed.
 */
package com.lordenia.eshop.activity_av;

import com.lordenia.eshop.application.AppStatus;

/**
 * Reports the live as running (I 0xB0), every heart_beat_interval seconds.
 */
final class HeartbeatRunnable implements Runnable {

    private QavAvHostActivity activity;

    HeartbeatRunnable(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        QavAvHostActivity.postHeart(activity);
        // The configured interval is in seconds and is multiplied by 1000L as a long; for example,
        // 30 gives 30000 ms.
        activity.heartbeatHandler.postDelayed(this, AppStatus.customConfig.getHeartbeatLive() * 1000L);
    }
}
