package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * Hides the lucky-gift panel and plays the next lucky gift, if any.
 */
final class HidePanelRunnable implements Runnable {

    private QavAvHostActivity activity;

    HidePanelRunnable(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.luckyGiftLayout.setVisibility(View.GONE);
        activity.onEndGiftListener(2);
    }
}
