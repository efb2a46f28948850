/*
 * Receives the downloaded bytes of a file message and shows the result, dismissing the progress
 * dialog on both success and failure. The name used is the last path segment of the element's file
 * name. If a copy with that name is already in the downloads folder, it is opened instead of
 * written again. Otherwise the bytes are saved there and played through FileMessage.playVideo,
 * with a toast if saving fails.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.liveabroad.R;
import com.tencent.TIMFileElem;
import com.tencent.TIMValueCallBack;

import java.io.File;

final class FileDownloadCallback implements TIMValueCallBack<byte[]> {
    private FileMessage message;
    private MessageDialog dialog;
    private TIMFileElem element;
    private Context context;

    FileDownloadCallback(FileMessage message, MessageDialog dialog,
                         TIMFileElem element, Context activity) {
        this.message = message;
        this.dialog = dialog;
        this.element = element;
        this.context = activity;
    }

    @Override
    public final void onError(int code, String desc) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A failure is only logged; the user sees the dialog close without a message.
        Log.e("Message", "getFile failed. code: " + code
                + " errmsg: " + desc);
    }

    @Override
    public final void onSuccess(byte[] data) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // "a/b/clip.mp4" becomes "clip.mp4"; a name without slashes is used whole.
        String[] filename = element.getFileName().split("/");
        String fileShow = filename[filename.length - 1];

        if (FileUtil.isFileExist(fileShow, Environment.DIRECTORY_DOWNLOADS)) {
            message.openDownloaded(fileShow, context);
        } else {
            File file = FileUtil.saveFile(data, fileShow,
                    Environment.DIRECTORY_DOWNLOADS);
            if (file != null) {
                FileMessage.playVideo(file.getAbsolutePath(), context);
            } else {
                Toast.makeText(AppStatus.getInstance(),
                        AppStatus.getInstance()
                                .getString(R.string.save_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
