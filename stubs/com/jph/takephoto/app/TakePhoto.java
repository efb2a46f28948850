// Stand-in for the TakePhoto library's com.jph.takephoto.app.TakePhoto (not served): starts a pick and reports it
// through a TakeResultListener. See TakePhotoImpl for where the picked files come from.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    void onPickFromGallery();

    void onPickMultiple(int limit);

    void onPickFromCapture(Uri outPutUri);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
