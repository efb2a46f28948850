/*
 * Dialog button handler that only finishes RegisterActivity; it ignores which button fired and the
 * dialog itself.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

/**
 * 手机号已注册时选择密码登录：关闭注册界面，回到手机号密码登录界面
 */
final class AccountExistNoListener implements DialogInterface.OnClickListener {

    private RegisterActivity activity;

    AccountExistNoListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
