// Stands in for com.tencent.TIMElem of Tencent's IM SDK (not served by Maven Central): one part of a
// message. Elements that carry a file read it into memory when their message is sent (the "upload"),
// so the receiving account gets the bytes from the in-process exchange.
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class TIMElem {
    public abstract TIMElemType getType();

    /** Reads the element's files when its message is sent; false when one cannot be read. */
    boolean upload() {
        return true;
    }

    static byte[] read(String path) {
        try {
            return path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Hands downloaded bytes to the callback on the main thread, or error 6015 when there are none. */
    static void deliver(final byte[] data, final TIMValueCallBack<byte[]> cb) {
        TIMManager.post(new Runnable() {
            public void run() {
                if (data == null) cb.onError(6015, "no data for this element");
                else cb.onSuccess(data);
            }
        });
    }

    /** Writes downloaded bytes to a local path, then reports to the callback on the main thread. */
    static void save(final byte[] data, final String path, final TIMCallBack cb) {
        boolean ok = data != null;
        try {
            if (ok) Files.write(new File(path).toPath(), data);
        } catch (IOException e) {
            ok = false;
        }
        final boolean saved = ok;
        TIMManager.post(new Runnable() {
            public void run() {
                if (saved) cb.onSuccess();
                else cb.onError(6015, "download failed: " + path);
            }
        });
    }
}
