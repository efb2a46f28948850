/*
 * Dialog click listener whose constructor and onClick do nothing; it neither stores the activity
 * nor acts on the click.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class LoginByPhoneNoopClickListener implements DialogInterface.OnClickListener {
    LoginByPhoneNoopClickListener(LoginByPhoneActivity loginByPhoneActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
