package com.lordenia.eshop.imtencent;

import android.view.View;

/**
 * A tap anywhere on the full-screen picture closes it.
 */
final class FinishClickListener implements View.OnClickListener {
    private ImageViewActivity activity;

    FinishClickListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
