/*
 * Hides the bottom input bar and the keyboard together, but only while the bar is visible; a tap
 * with the bar already hidden does nothing.
 */
package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * A tap on the free screen closes the chat input.
 */
final class HideBottomBarClickListener implements View.OnClickListener {

    private QavAvHostActivity activity;

    HideBottomBarClickListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.bottomLayout.getVisibility() == View.VISIBLE) {
            activity.bottomLayout.setVisibility(View.GONE);
            activity.hideKeyboard();
        }
    }
}
