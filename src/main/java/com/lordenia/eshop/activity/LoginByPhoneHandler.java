/*
 * Handler that turns third-party authorization results into actions on LoginByPhoneActivity. Codes
 * 1 and 2 show fixed short toasts. Code 3 stores the authorized Platform and submits the social
 * login. Code 4 shows the missing-client toast, and other codes are ignored.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

final class LoginByPhoneHandler extends Handler {
    private LoginByPhoneActivity activity;

    LoginByPhoneHandler(LoginByPhoneActivity loginByPhoneActivity) {
        activity = loginByPhoneActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Code 3 expects msg.obj to be an Object array whose first element is a Platform;
                // any other shape throws here.
                Object[] objs = (Object[]) msg.obj;
                activity.platform = (Platform) objs[0];
                activity.submitSnsLogin();
                break;
            case 4:
                activity.showToast("没有安装客户端");
                break;
            default:
                break;
        }
    }
}
