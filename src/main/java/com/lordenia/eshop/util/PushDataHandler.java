/*
 * Downloads an update package on its own thread and then opens it in the system installer. handle
 * shows a toast and starts a new Thread that runs this object. run streams the response into
 * update.apk under StoragePaths.APK_DIR on external storage, then posts back through the handler
 * either the install intent or a failure toast. The context is reduced to the application context,
 * which is why the install intent needs FLAG_ACTIVITY_NEW_TASK.
 */
package com.lordenia.eshop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lordenia.eshop.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：用户在更新提示框确认后，下载返回的安装包地址，下载完成后打开系统安装界面。
 */
public final class PushDataHandler implements Runnable {
    private final Context context;
    private final String url;
    private final Handler handler;

    /**
     * @param url     安装包地址（提示框回传的 "obj"）
     * @param handler 用来回到主线程的 Handler，为 null 时用主线程的
     */
    public PushDataHandler(Context context, String url, Handler handler) {
        // Keeping only the application context lets the background thread outlive the calling
        // activity without holding on to it.
        this.context = context.getApplicationContext();
        this.url = url;
        // A handler on the main looper makes the posted runnables run on the UI thread.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /** 开始下载 */
    public void handle() {
        CommonUtils.showToast("正在后台下载新版本", Toast.LENGTH_SHORT);
        new Thread(this).start();
    }

    public void parse() {
        handle();
    }

    @Override
    public void run() {
        File dir = new File(Environment.getExternalStorageDirectory(), StoragePaths.APK_DIR);
        final File apk = new File(dir, "update.apk");
        try {
            // If the directory cannot be made, the FileOutputStream below throws and the catch
            // posts the failure toast.
            dir.mkdirs();
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            InputStream in = response.body().byteStream();
            OutputStream out = null;
            try {
                // A non-2xx status throws inside the inner try, so the finally still closes the
                // response and the outer catch shows the failure toast.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Every run overwrites the same update.apk.
                out = new FileOutputStream(apk);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                if (out != null) {
                    out.close();
                }
                response.close();
            }
            // Posted only after the copy has finished and the streams are closed, so the installer
            // gets the complete file.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // NEW_TASK is required because the start comes from an application context,
                    // not an activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            });
        } catch (Exception e) {
            // Any exception, from the network or from the file, lands here.
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast("新版本下载失败", Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
