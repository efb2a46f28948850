/*
 * Uploads one readable local file as a video/mp4 POST to AppStatus.shareUrl plus
 * "service/video.do", sending the signature, custom_key and file_name headers. publishVideo checks
 * its arguments on the caller's thread, then starts a worker thread that runs upload. upload
 * resolves the URL's host, streams the file while posting progress, and reads the JSON reply into
 * a result. Progress and the result are posted through mainHandler and read the volatile listener
 * only when they run, so release clears the listener and cancels the shared call, and events
 * already queued are then dropped.
 */
package com.lordenia.eshop.util.dns;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads one local video to the server's video endpoint on a worker thread. Progress and the
 * result go to the listener on the main thread.
 */
public final class VideoUploader {
    /** publishVideo: signature or path missing. */
    public static final int ERR_PARAMS = 1;
    /** publishVideo: the file cannot be read. */
    public static final int ERR_FILE = 2;
    /** PublishResult: the upload host did not resolve or the request failed. */
    public static final int ERR_NETWORK = -1;

    /**
     * Sent as the custom_key header on every upload made by this instance.
     */
    private final String customKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the caller's thread and read inside runnables on the main thread, hence volatile.
     */
    private volatile TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    /**
     * Set by the worker thread just before execute and read by release on another thread, so
     * release can cancel the request in flight.
     */
    private volatile Call call;

    public VideoUploader(Context context, String customKey) {
        this.customKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 once the upload has started, else ERR_PARAMS or ERR_FILE and nothing is sent.
     */
    public int publishVideo(UploadParams params) {
        // These checks run before any thread starts, and a null params object also counts as
        // ERR_PARAMS.
        if (params == null || TextUtils.isEmpty(params.signature) || TextUtils.isEmpty(params.videoPath)) {
            return ERR_PARAMS;
        }
        final File file = new File(params.videoPath);
        // Checked here so that a missing or unreadable path is reported at once, as the return
        // value, rather than later through the listener.
        if (!file.isFile() || !file.canRead()) {
            return ERR_FILE;
        }
        final String signature = params.signature;
        // Each call that passes the checks starts a new named thread. The return value only means
        // the upload began; its outcome arrives through onPublishComplete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, signature);
            }
        }, "VideoUploader").start();
        return 0;
    }

    /** Drops the listener and cancels an upload still running. */
    public void release() {
        // The listener is cleared first, so progress and result runnables already posted find no
        // listener and do nothing. Cancelling makes execute throw, and the resulting ERR_NETWORK
        // result is dropped in the same way.
        listener = null;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private void upload(final File file, String signature) {
        // If the joined string is not a valid URL, parse returns null and the upload ends with
        // ERR_NETWORK before any request is made.
        HttpUrl url = HttpUrl.parse(AppStatus.shareUrl + "service/video.do");
        if (url == null) {
            complete(ERR_NETWORK, "上传地址无效");
            return;
        }
        HostInfo host = new HostInfo();
        // run is called directly, so the host lookup blocks this worker thread. Only whether
        // hostAddress came back non-null is checked here.
        new HostResolver(host, url.host()).run();
        if (host.hostAddress == null) {
            complete(ERR_NETWORK, "无法解析上传服务器");
            return;
        }
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("video/mp4");
            }

            @Override
            public long contentLength() {
                // A known length lets OkHttp send a Content-Length header instead of a chunked
                // body.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Progress is reported as (sent, total). For example, a 150 KiB file read in full
                // 64 KiB chunks posts 64, 128 and then 150 KiB, each against 150 KiB.
                final long total = file.length();
                long sent = 0;
                byte[] buf = new byte[64 * 1024];
                InputStream in = new FileInputStream(file);
                try {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        sink.write(buf, 0, n);
                        sent += n;
                        final long done = sent;
                        // One runnable is posted per chunk read. done copies the running count so
                        // that each runnable keeps its own value.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                TXUGCPublishTypeDef.ITXVideoPublishListener l = listener;
                                if (l != null) {
                                    l.onPublishProgress(done, total);
                                }
                            }
                        });
                    }
                } finally {
                    in.close();
                }
            }
        };
        Request request = new Request.Builder().url(url).header("signature", signature)
                .header("custom_key", customKey).header("file_name", file.getName()).post(body).build();
        try {
            // A new client is made for each upload, and the call is stored before execute so that
            // release can reach it.
            call = new OkHttpClient().newCall(request);
            Response response = call.execute();
            try {
                // The body is parsed as JSON whatever the HTTP status is. A body that is not JSON
                // throws, and the catch below turns that into ERR_NETWORK with the exception's
                // message.
                JSONObject reply = new JSONObject(response.body().string());
                // Only response_result 100 counts as success, giving code 0 and an empty message.
                // A missing key reads as -100 and fails; the code then comes from
                // response_error_code, or ERR_NETWORK if that key is absent.
                if (reply.optInt("response_result", -100) == 100) {
                    complete(0, "");
                } else {
                    complete(reply.optInt("response_error_code", ERR_NETWORK), reply.optString("response_error_msg", ""));
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            complete(ERR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Wraps the code and message and posts them to the main thread. The listener is read there, at
     * run time, not when the result is posted.
     */
    private void complete(int code, String msg) {
        final PublishResult result = new PublishResult(code, msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TXUGCPublishTypeDef.ITXVideoPublishListener l = listener;
                if (l != null) {
                    l.onPublishComplete(result);
                }
            }
        });
    }
}
