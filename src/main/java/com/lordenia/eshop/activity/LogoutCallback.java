/*
 * Both success and error call goToHomeScreen, so the app leaves even when the logout fails.
 */
package com.lordenia.eshop.activity;

import com.tencent.ilivesdk.ILiveCallBack;

/**
 * 退出直播sdk登录后回到桌面并退出应用，失败时也同样退出
 */
final class LogoutCallback implements ILiveCallBack {
    private MainActivity activity;

    LogoutCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.goToHomeScreen();
    }

    @Override
    public final void onError(String module, int errCode, String errMsg) {
        // The error details are not used.
        activity.goToHomeScreen();
    }
}
