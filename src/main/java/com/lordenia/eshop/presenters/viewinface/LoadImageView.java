/*
 * Declares one view callback, onSuccess, which receives a Bitmap, extending MvpView.
 */
package com.lordenia.eshop.presenters.viewinface;

import android.graphics.Bitmap;

public interface LoadImageView extends MvpView {

    void onSuccess(Bitmap bitmap);
}
