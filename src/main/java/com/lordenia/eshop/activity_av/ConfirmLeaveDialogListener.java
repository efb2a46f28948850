/*
 * Calls exitRoom on the host activity when the dialog's button is pressed, so acknowledging the
 * notice always ends the host's session.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * The room cannot be opened: leaves the live.
 */
final class ConfirmLeaveDialogListener implements DialogInterface.OnClickListener {

    private QavAvHostActivity activity;

    ConfirmLeaveDialogListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.exitRoom();
    }
}
