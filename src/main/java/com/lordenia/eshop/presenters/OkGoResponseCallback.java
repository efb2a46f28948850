/*
 * Adapts one OkGo string request to the presenter's view callbacks. onBefore shows the owner's
 * loading helper when asked to. onSuccess decodes and parses the JSON reply and routes it to
 * okGoSuccess or okGoError, and onError maps transport failures to error codes. onAfter closes the
 * helper. It reads the owner's networkHelper, view and context fields directly, so networkHelper
 * and context must be set before the request runs.
 */
package com.lordenia.eshop.presenters;

import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.liveabroad.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class OkGoResponseCallback extends StringCallback {
    private OkHttpPresenter owner;

    /**
     * Passed back as the what argument of every view callback, so one view can tell its requests
     * apart; the value 0 also skips decoding.
     */
    private int requestCode;
    private boolean showLoading;
    /**
     * When non-empty, a reply whose top-level value under this key is missing or JSON null is
     * reported as a data error instead of a success.
     */
    private String dataKey;
    /**
     * Handed through unchanged, and only to okGoSuccess.
     */
    private Object extraData;

    OkGoResponseCallback(OkHttpPresenter okloader, boolean showLoading, int requestCode, String dataKey, Object extraData) {
        this.owner = okloader;
        this.showLoading = showLoading;
        this.requestCode = requestCode;
        this.dataKey = dataKey;
        this.extraData = extraData;
    }

    @Override
    public void onAfter(Object t, Exception e) {
        // Checks the shared helper rather than showLoading, so it closes whatever dialog the
        // helper is showing at that moment.
        if (owner.networkHelper.isShowing()) {
            owner.networkHelper.dismiss();
        }
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (showLoading) {
            owner.networkHelper.show();
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        if (owner.view != null) {
            // Matched on the exception's text: a host lookup failure yields -101 with the service
            // tip, and any other failure yields 0 with the network tip.
            if (e.toString().contains("UnknownHostException")) {
                owner.view.okGoError(-101, owner.context.getString(R.string.service_error_tip), requestCode);
            } else {
                owner.view.okGoError(0, owner.context.getString(R.string.net_error), requestCode);
            }
        }
    }

    @Override
    public void onSuccess(Object s, Call call, Response response) {
        String data = (String) s;
        JSONObject obj = null;
        try {
            // request code 0 returns plain data that needs no decoding
            if (requestCode != 0) {
                data = CryptoUtil.decode(data);
            }
            // With no view attached it returns after decoding but before parsing, so no callback
            // fires.
            if (owner.view == null)
                return;

            obj = new JSONObject(data);

            // Any response_result other than 100 is a server-side failure; optInt and optString
            // fall back to 0 and an empty message when those fields are absent.
            if (obj.getInt("response_result") != 100) {
                owner.view.okGoError(obj.optInt("response_error_code",
                        0), obj.optString("response_error_msg"), requestCode);
                return;
            }
        } catch (Exception e) {
            // A decode or parse failure leaves obj null, which the check below turns into a data
            // error.
            e.printStackTrace();
        }

        if (owner.view != null) {
            // Example: with dataKey "list", the reply {"response_result":100,"list":null} reports
            // data_error_tip; an empty dataKey skips the key check entirely.
            if (obj == null || (!TextUtils.isEmpty(dataKey) && obj.isNull(dataKey))) {
                owner.view.okGoError(0, owner.context.getString(R.string.data_error_tip), requestCode);
            } else {
                owner.view.okGoSuccess(obj, call, response, requestCode, extraData);
            }
        }
    }

}
