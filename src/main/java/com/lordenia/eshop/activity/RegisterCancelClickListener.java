/*
 * Dialog button handler that finishes RegisterActivity, whichever button was pressed.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class RegisterCancelClickListener implements DialogInterface.OnClickListener {

    private RegisterActivity activity;

    RegisterCancelClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
