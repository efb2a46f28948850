/*
 * Calls exitRoom on the host activity whenever the dialog's button is pressed, so acknowledging
 * the failure always closes the live.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * Pushing failed: leaves the live.
 */
final class LeaveDialogListener implements DialogInterface.OnClickListener {

    private QavAvHostActivity activity;

    LeaveDialogListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.exitRoom();
    }
}
