package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

/**
 * Does nothing on click: the banned host has read the notice. The activity passed in is not kept.
 */
final class CreateEmptyDialogListener implements DialogInterface.OnClickListener {

    CreateEmptyDialogListener(QavCreateActivity activity) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
