package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * Shows the lucky-gift panel when its animation starts.
 */
final class ShowPanelRunnable implements Runnable {

    private QavAvHostActivity activity;

    ShowPanelRunnable(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.luckyGiftLayout.setVisibility(View.VISIBLE);
    }
}
