/*
 * A dialog button listener that ignores the activity passed in and does nothing when clicked.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class FansGroupEmptyDialogListener implements DialogInterface.OnClickListener {

    FansGroupEmptyDialogListener(FansGroupActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
