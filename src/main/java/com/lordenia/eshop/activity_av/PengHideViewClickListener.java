/*
 * Click handler that hides the activity's splash image; GONE also removes the image from layout,
 * not just from sight.
 */
package com.lordenia.eshop.activity_av;

import android.view.View;

final class PengHideViewClickListener implements View.OnClickListener {

    private PengActivityNew pengActivity;

    PengHideViewClickListener(PengActivityNew pengActivity) {
        this.pengActivity = pengActivity;
    }

    @Override
    public final void onClick(View view) {
        pengActivity.manSplashImage.setVisibility(View.GONE);
    }
}
