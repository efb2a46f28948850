package com.lordenia.eshop.imtencent;

import android.view.View;

/**
 * Title bar back of the image preview: closes it without sending.
 */
final class BackClickListener implements View.OnClickListener {
    private ImagePreviewImActivity activity;

    BackClickListener(ImagePreviewImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
