/*
 * Checks the IM login and, if the SDK reports no current user id, logs in again with the stored
 * user id and signature.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * im - 连接检查：当前账号未登录im时重新登录，连接状态由 MainConnListener 显示
 */
final class ConnectRunnable implements Runnable {
    private MainActivity activity;

    ConnectRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        // There is nothing to log in with when no user is set, and no point once the activity is
        // closing.
        if (AppStatus.user == null || activity.isFinishing()) {
            return;
        }
        // An empty user id from the login manager is taken as logged out; the login passes no
        // callback.
        if (TextUtils.isEmpty(ILiveLoginManager.getInstance().getMyUserId())) {
            CallEventListener.login(AppStatus.user.getUser_id() + "", AppStatus.user.getUserSign(), null);
        }
    }
}
