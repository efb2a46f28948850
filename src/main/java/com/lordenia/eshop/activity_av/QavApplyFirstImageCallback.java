/*
 * Image-load callback that puts the loaded bitmap into the activity's front image view and stores
 * the same bitmap object in frontBitmap, so view and field stay in step.
 */
package com.lordenia.eshop.activity_av;

import android.graphics.Bitmap;

import com.lordenia.eshop.presenters.viewinface.LoadImageView;

final class QavApplyFirstImageCallback implements LoadImageView {

    private QavApplyActivity qavApplyActivity;

    QavApplyFirstImageCallback(QavApplyActivity qavApplyActivity) {
        this.qavApplyActivity = qavApplyActivity;
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        qavApplyActivity.frontImageView.setImageBitmap(bitmap);
        qavApplyActivity.frontBitmap = bitmap;
    }
}
