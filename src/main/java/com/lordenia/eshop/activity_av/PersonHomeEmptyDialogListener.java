/*
 * Dialog button handler with no action; its constructor takes the person home page but keeps no
 * reference to it.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class PersonHomeEmptyDialogListener implements DialogInterface.OnClickListener {
    PersonHomeEmptyDialogListener(PersonHomePageActivityNew personHomePageActivityNew) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
