/*
 * Hides the tapped guide view and stores false under "key_isfirst_qavhost" through
 * CryptoUtil.putBoolean, so the stored flag records that the guide was dismissed.
 */
package com.lordenia.eshop.activity_av;

import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * Closes the first-visit guide for good.
 */
final class SplashDismissListener implements View.OnClickListener {

    private QavAvHostActivity activity;

    SplashDismissListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        CryptoUtil.putBoolean(activity, "key_isfirst_qavhost", false);
    }
}
