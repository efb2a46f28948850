package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * Hides the site-wide gift broadcast (which also stops its scrolling).
 */
final class HideLoadingViewRunnable implements Runnable {

    private QavAvHostActivity activity;

    HideLoadingViewRunnable(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.giftAdvertiseView.setVisibility(View.GONE);
    }
}
