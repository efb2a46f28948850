/*
 * OkGo string callback for the QQ union-id request in LoginActivity's social login. It shows a
 * loading dialog before the request and dismisses it afterwards. On success it copies any unionid
 * it finds into the platform's database. Both success and error then continue to submitSnsLogin,
 * so a missing union id never stops the login.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.liveabroad.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

final class QqUnionIdCallback extends StringCallback {
    private LoginActivity activity;

    QqUnionIdCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onBefore(BaseRequest request) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new MessageDialog(activity.context, activity.getString(R.string.login_synchronizing_information));
        }
        activity.loadingDialog.show();
    }

    @Override
    public final void onAfter(String s, Exception e) {
        if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
    }

    @Override
    public final void onSuccess(String s, Call call, Response response) {
        // The unionid is cut out as text rather than parsed as JSON: split on ':' and keep the
        // last piece, then split on '"' and keep element 1. For a reply ending in
        // "unionid":"ABC"}, the last piece is "ABC"} and element 1 is ABC, which only works when
        // unionid is the final value.
        if (s.indexOf("unionid") >= 0) {
            String results[] = s.split(":");
            String resultStr = results[results.length - 1];
            results = resultStr.split("\"");
            String unionId = results[1];
            activity.platform.getDb().put("unionid", unionId);
        }
        activity.submitSnsLogin();
    }

    @Override
    public final void onError(Call call, Response response, Exception e) {
        activity.submitSnsLogin();
    }
}
