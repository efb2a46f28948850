/*
 * Routes messages posted to MainActivity's handler onto that activity's methods and views, holding
 * a direct reference to the activity.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;

/**
 * 主界面消息：11 登录成功后刷新用户相关状态；20 首次进入推荐列表时显示引导图；
 * 21 认证审核中提示；50 碰一碰倒计时（arg1 为剩余秒数，-1 为退出登录后复位）。
 */
final class TabHandler extends Handler {
    private MainActivity activity;

    TabHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                // The button is reset with 0 first. The car tab and personal info load only for a
                // logged-in user, and personal info also needs a device token.
                activity.updatePengButton(0);
                if (AppStatus.user != null) {
                    activity.loadCarTab();
                    if (AppStatus.deviceToken != null) {
                        activity.requestPersonInfo();
                    }
                }
                break;
            case 20:
                // The guide is shown once; a tap on it hides it again (MainActivity.onClick).
                CryptoUtil.putBoolean(activity, "key_isfirst_hostbase", false);
                activity.splashImage.setVisibility(View.VISIBLE);
                break;
            case 21:
                MainActivity.showToast(activity.getString(R.string.identifing_toast));
                break;
            case 50:
                // arg1 is passed through unchanged, so both countdown seconds and the -1 reset
                // value reach updatePengButton.
                activity.updatePengButton(msg.arg1);
                break;
            default:
                break;
        }
    }
}
