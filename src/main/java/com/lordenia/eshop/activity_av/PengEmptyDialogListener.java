/*
 * Dialog button handler with no action: the constructor drops its activity argument and onClick
 * does nothing.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class PengEmptyDialogListener implements DialogInterface.OnClickListener {

    PengEmptyDialogListener(PengActivityNew pengActivity) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
