/*
 * Dialog click listener for LoginActivity whose constructor and onClick do nothing.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class LoginNoopClickListener implements DialogInterface.OnClickListener {
    LoginNoopClickListener(LoginActivity loginActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
