/*
 * Dialog button listener that ignores the fragment it is given and does nothing when clicked.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    NoOpDialogListener(PersonFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
