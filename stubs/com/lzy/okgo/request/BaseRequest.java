// Stands in for OkGo's BaseRequest (com.lzy.net:okgo, not served): builds one okhttp3 call and runs it.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    private Object tag;
    private long connTimeOut, readTimeOut, writeTimeOut;

    BaseRequest(String url) {
        this.url = url;
    }

    /** The okhttp request without tag: URL, method and body. */
    abstract Request.Builder newRequest();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long millis) {
        connTimeOut = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long millis) {
        readTimeOut = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R writeTimeOut(long millis) {
        writeTimeOut = millis;
        return (R) this;
    }

    private Call newCall() {
        OkHttpClient client = OkGo.getInstance().client;
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        return client.newCall(newRequest().tag(tag).build());
    }

    /** Blocks the calling thread until the reply has come. */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    /** Sends the request in the background and delivers the outcome to the callback on the main thread. */
    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    // In this stub every status outside 200–299 goes to onError with the body
                    // dropped; OkGo 2.x sends only 404 and 500 or above to onError and passes
                    // other statuses on to the callback as a reply.
                    deliver(callback, call, response, body,
                            response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
                } catch (IOException e) {
                    deliver(callback, call, response, null, e);
                }
            }
        });
    }

    private static void deliver(final StringCallback callback, final Call call, final Response response,
            final String body, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (error == null) {
                    callback.onSuccess((Object) body, call, response);
                    callback.onAfter((Object) body, null);
                } else {
                    callback.onError(call, response, error);
                    callback.onAfter((Object) null, error);
                }
            }
        });
    }
}
