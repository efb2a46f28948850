/*
 * Image-load callback that puts the loaded bitmap into the activity's back image view and stores
 * the same bitmap object in backBitmap, so view and field stay in step.
 */
package com.lordenia.eshop.activity_av;

import android.graphics.Bitmap;

import com.lordenia.eshop.presenters.viewinface.LoadImageView;

final class QavApplySecondImageCallback implements LoadImageView {

    private QavApplyActivity qavApplyActivity;

    QavApplySecondImageCallback(QavApplyActivity qavApplyActivity) {
        this.qavApplyActivity = qavApplyActivity;

    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        qavApplyActivity.backImageView.setImageBitmap(bitmap);
        qavApplyActivity.backBitmap = bitmap;
    }
}
