/*
 * Dialog button handler for RegisterActivity that opens LoginNormalActivity for a result with
 * request code 1, so the outcome comes back to RegisterActivity.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginNormalRedirectClickListener implements DialogInterface.OnClickListener {

    private RegisterActivity activity;

    LoginNormalRedirectClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity.context, LoginNormalActivity.class), 1);
    }
}
