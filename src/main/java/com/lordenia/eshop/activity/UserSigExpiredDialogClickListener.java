/*
 * Dialog click listener for the expired-signature dialog: any button press runs
 * ForceOfflineDialogClickListener.logOut, and the constructor keeps no state.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class UserSigExpiredDialogClickListener implements DialogInterface.OnClickListener {
    UserSigExpiredDialogClickListener(MainUserStatusListener mainUserStatusListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ForceOfflineDialogClickListener.logOut();
    }
}
