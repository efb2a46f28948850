/*
 * Click listener that closes the normal login screen by finishing LoginNormalActivity.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class LoginNormalCloseListener implements View.OnClickListener {
    private LoginNormalActivity activity;

    LoginNormalCloseListener(LoginNormalActivity loginNormalActivity) {
        activity = loginNormalActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
