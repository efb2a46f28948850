/*
 * Network result callbacks: success gets the parsed JSON plus extra data, and error gets a code
 * and message; both carry what.
 */
package com.lordenia.eshop.presenters.viewinface;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 联网回调接口
 */
public interface OKhttpView {

    void okGoSuccess(JSONObject jobj, Call call, Response response, int what, Object extraData);

    /**
     * 联网失败
     */
    void okGoError(int error, String tips, int what);

}
