/*
 * Watches the countdown view's ticks and hides the host activity's liveTopLayout once the
 * remaining time reaches zero or less; positive times change nothing.
 */
package com.lordenia.eshop.activity_av;

import android.view.View;

import com.lordenia.eshop.common.view.ChronometerView;

/**
 * Hides the headline badge when its time has run out.
 */
final class ChronometerTickListener implements ChronometerView.OnTickChangeListener {

    private QavAvHostActivity activity;

    ChronometerTickListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTickChanged(ChronometerView view, long newTime) {
        // Using <= 0 instead of == 0 also catches a tick that jumps past zero.
        if (newTime <= 0) {
            activity.liveTopLayout.setVisibility(View.GONE);
        }
    }
}
