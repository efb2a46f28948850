/*
 * Click listener that finishes PersonFansActivity, closing the fans screen and returning to the
 * previous one.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class FansCloseClickListener implements View.OnClickListener {
    private PersonFansActivity activity;

    FansCloseClickListener(PersonFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
