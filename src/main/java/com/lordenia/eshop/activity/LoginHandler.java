/*
 * Handler for LoginActivity that maps authorization result codes to actions. Codes 1 and 2 show
 * the revoke and fail toasts, and code 4 shows the no-app toast. Code 3 stores the Platform from
 * msg.obj on the activity and then continues the third-party login. Other codes are ignored.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import com.lordenia.liveabroad.R;

final class LoginHandler extends Handler {
    private LoginActivity activity;

    LoginHandler(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, R.string.login_revoke_authority, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, R.string.login_fail_authority, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // msg.obj must be an Object array whose first element is a Platform, or the casts
                // throw.
                Object[] objs = (Object[]) msg.obj;
                activity.platform = (Platform) objs[0];
                String plat = activity.platform.getName();
                // QQ logins first call requestUnionId; every other platform goes straight to
                // submitSnsLogin.
                if (plat.equals(QQ.NAME)) {
                    LoginActivity.requestUnionId(activity);
                } else {
                    activity.submitSnsLogin();
                }
                break;
            case 4:
                activity.showToast(activity.getString(R.string.login_no_app));
                break;
            default:
                break;
        }
    }
}
