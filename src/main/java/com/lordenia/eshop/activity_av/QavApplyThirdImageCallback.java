/*
 * Image-load callback that puts the loaded bitmap into the activity's left image view and stores
 * the same bitmap object in holdBitmap, so view and field stay in step.
 */
package com.lordenia.eshop.activity_av;

import android.graphics.Bitmap;

import com.lordenia.eshop.presenters.viewinface.LoadImageView;

final class QavApplyThirdImageCallback implements LoadImageView {

    private QavApplyActivity qavApplyActivity;

    QavApplyThirdImageCallback(QavApplyActivity qavApplyActivity) {
        this.qavApplyActivity = qavApplyActivity;
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        qavApplyActivity.leftImageView.setImageBitmap(bitmap);
        qavApplyActivity.holdBitmap = bitmap;
    }

}
