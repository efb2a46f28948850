// Stands in for com.tencent.TIMElem of Tencent's IM SDK (not served by Maven Central): one part of a
// message. Elements that carry a file read it into memory when their message is sent (the "upload"),
// so the receiving account gets the bytes through the IM server (see TIMManager), Base64 in its JSON.
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TIMElem {
    public abstract TIMElemType getType();

    /** Reads the element's files when its message is sent; false when one cannot be read. */
    boolean upload() {
        return true;
    }

    /** Puts the element's fields into its JSON for the IM server. */
    void write(JSONObject out) throws JSONException {
    }

    /** Takes the element's fields from its JSON as the IM server hands it on. */
    void read(JSONObject in) {
    }

    JSONObject toJson() throws JSONException {
        JSONObject out = new JSONObject().put("type", getType().name());
        write(out);
        return out;
    }

    static TIMElem fromJson(JSONObject in) {
        TIMElem e;
        switch (TIMElemType.valueOf(in.optString("type", "Custom"))) {
            case Text: e = new TIMTextElem(); break;
            case Image: e = new TIMImageElem(); break;
            case Sound: e = new TIMSoundElem(); break;
            case File: e = new TIMFileElem(); break;
            case Face: e = new TIMFaceElem(); break;
            case Video: e = new TIMVideoElem(); break;
            default: e = new TIMCustomElem();
        }
        e.read(in);
        return e;
    }

    static String base64(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    static byte[] bytes(String base64) {
        return base64 == null ? null : Base64.getDecoder().decode(base64);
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
