/*
 * Clear button handler for LoginNormalActivity: it empties authEdit and sets its hint back to the
 * login_auth string.
 */
package com.lordenia.eshop.activity;

import android.view.View;

import com.lordenia.liveabroad.R;

final class LoginNormalClearListener implements View.OnClickListener {
    private LoginNormalActivity activity;

    LoginNormalClearListener(LoginNormalActivity loginNormalActivity) {
        activity = loginNormalActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.authEdit.setText("");
        activity.authEdit.setHint(R.string.login_auth);
    }
}
