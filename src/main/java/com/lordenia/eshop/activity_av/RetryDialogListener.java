package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * Asks for the room again by starting the screen anew.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {

    private QavAvHostActivity activity;

    RetryDialogListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.recreate();
    }
}
