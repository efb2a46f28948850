/*
 * OkGo string callback attached to the payment error report; it keeps no reference to the activity
 * and does nothing with the response.
 */
package com.lordenia.eshop.wxapi;

import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

final class PayResultCallback extends StringCallback {

    PayResultCallback(WXPayEntryActivity activity) {
	}

	@Override
    public final void onSuccess(String t, Call call, Response response) {
	}

}
