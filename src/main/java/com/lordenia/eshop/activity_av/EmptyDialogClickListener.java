/*
 * Only dismisses the warning dialog when a button is pressed; the live and the host activity stay
 * untouched.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * The host has read the warning.
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    private QavAvHostActivity activity;

    EmptyDialogClickListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
