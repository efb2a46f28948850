package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * First frame of a big gift is ready: shows its image view.
 */
final class ShowGiftRunnable implements Runnable {

    private QavAvHostActivity activity;
    private boolean full;

    ShowGiftRunnable(QavAvHostActivity activity, boolean full) {
        this.activity = activity;
        this.full = full;
    }

    @Override
    public final void run() {
        (full ? activity.giftBigFullImage : activity.giftBigWrapImage).setVisibility(View.VISIBLE);
    }
}
