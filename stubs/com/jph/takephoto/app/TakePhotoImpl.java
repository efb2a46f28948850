// Stand-in for the TakePhoto library's com.jph.takephoto.app.TakePhotoImpl (not served). No gallery or camera
// is opened: a pick hands back, on the main thread, the files that the system property "takephoto.files"
// names (paths separated by commas; at most `limit` of them, one for a single pick or a capture). Each is
// copied to the app's cache, and the copy is the image's compressed file, which the app may delete.
// No setting, or no such file: the pick is cancelled.
package com.jph.takephoto.app;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private final Context context;
    private final TakeResultListener listener;

    public TakePhotoImpl(Context context, TakeResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        pick(1);
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(limit);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        pick(1);
    }

    private void pick(int limit) {
        String setting = System.getProperty("takephoto.files", "");
        final ArrayList<TImage> images = new ArrayList<TImage>();
        String error = null;
        for (String path : setting.split(",")) {
            File file = new File(path.trim());
            if (images.size() >= limit || !file.isFile()) continue;
            try {
                images.add(TImage.of(copyToCache(file).getPath()));
            } catch (IOException e) {
                error = e.getMessage();
            }
        }
        final String msg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (msg != null) {
                    listener.takeFail(TResult.of(images), msg);
                } else if (images.isEmpty()) {
                    listener.takeCancel();
                } else {
                    listener.takeSuccess(TResult.of(images));
                }
            }
        });
    }

    private File copyToCache(File file) throws IOException {
        File dir = new File(context.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        File copy = File.createTempFile("img", "_" + file.getName(), dir);
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return copy;
    }
}
