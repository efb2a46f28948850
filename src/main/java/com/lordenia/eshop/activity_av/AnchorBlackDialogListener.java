/*
 * Calls exitRoom on the host activity when the blacklist notice is acknowledged, whichever button
 * is pressed.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * The host has been blacklisted: the live ends.
 */
final class AnchorBlackDialogListener implements DialogInterface.OnClickListener {

    private QavAvHostActivity activity;

    AnchorBlackDialogListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.exitRoom();
    }
}
