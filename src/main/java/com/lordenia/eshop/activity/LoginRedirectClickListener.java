/*
 * Dialog button handler for RegisterActivity that opens LoginActivity for a result with request
 * code 1, so the outcome returns to RegisterActivity.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginRedirectClickListener implements DialogInterface.OnClickListener {

    private RegisterActivity activity;

    LoginRedirectClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity.context, LoginActivity.class), 1);
    }
}
