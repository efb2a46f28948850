package com.lordenia.eshop.imtencent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * "发送" of the image preview: returns the path and whether the original picture is sent.
 */
final class SendClickListener implements View.OnClickListener {
    private ImagePreviewImActivity activity;

    SendClickListener(ImagePreviewImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("path", activity.imagePath);
        intent.putExtra("isOri", activity.oriCheckBox.isChecked());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
