/*
 * Click listener that closes the phone login screen by finishing LoginByPhoneActivity.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class LoginByPhoneCloseListener implements View.OnClickListener {
    private LoginByPhoneActivity activity;

    LoginByPhoneCloseListener(LoginByPhoneActivity loginByPhoneActivity) {
        activity = loginByPhoneActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
