/*
 * Closes the registration screen when the dialog button is pressed.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

/**
 * 注册成功但聊天服务器登录失败的提示，确定后关闭注册页回到登录页
 */
final class RegisterDialogListener implements DialogInterface.OnClickListener {
    private RegisterActivity activity;

    RegisterDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // It finishes whichever button was pressed.
        activity.finish();
    }
}
