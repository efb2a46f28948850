/*
 * Object exposed to page JavaScript whose recharge method starts LoginActivity with request code 5
 * when no user is signed in, and otherwise RechargeActivity with request code 2.
 */
package com.lordenia.eshop.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.RechargeActivity;
import com.lordenia.eshop.application.AppStatus;

/**
 * 直播间游戏网页调用的本地接口（网页中名为 yqqex）。
 */
public final class JsBridge {
    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /** 金币不足时网页请求充值：未登录先登录，与直播间的充值入口相同 */
    @JavascriptInterface
    public void recharge() {
        // Methods marked @JavascriptInterface are called on a WebView background thread, not on
        // the UI thread.
        if (AppStatus.user == null) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5);
        } else {
            activity.startActivityForResult(new Intent(activity, RechargeActivity.class), 2);
        }
    }
}
