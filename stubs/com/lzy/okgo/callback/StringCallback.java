// Stands in for OkGo's StringCallback (com.lzy.net:okgo, not served): receives a reply body as text on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callers override onSuccess/onAfter either with a String or with an Object first parameter, so both forms are
 * here: the request calls the Object form, which hands on to the String form unless it is overridden.
 */
public abstract class StringCallback {

    /** Called on the calling thread before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    public void onSuccess(String s, Call call, Response response) {
    }

    public void onSuccess(Object s, Call call, Response response) {
        onSuccess((String) s, call, response);
    }

    /** A failed connection, an HTTP error status or an unreadable body; response is null when none came. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Called after onSuccess (e null) or onError (s null). */
    public void onAfter(String s, Exception e) {
    }

    public void onAfter(Object s, Exception e) {
        onAfter((String) s, e);
    }
}
