package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * Big gift played: hides it and goes on with the gift queue.
 */
final class HideGiftRunnable implements Runnable {

    private QavAvHostActivity activity;
    private boolean full;

    HideGiftRunnable(QavAvHostActivity activity, boolean full) {
        this.activity = activity;
        this.full = full;
    }

    @Override
    public final void run() {
        (full ? activity.giftBigFullImage : activity.giftBigWrapImage).setVisibility(View.GONE);
        activity.onEndGiftListener(1);
    }
}
