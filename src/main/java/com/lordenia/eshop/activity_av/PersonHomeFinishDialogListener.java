/*
 * Dialog button handler that finishes the person home page activity on any press, whatever the
 * which value is.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class PersonHomeFinishDialogListener implements DialogInterface.OnClickListener {

    private PersonHomePageActivityNew personHomePage;

    PersonHomeFinishDialogListener(PersonHomePageActivityNew personHomePage) {
        this.personHomePage = personHomePage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        personHomePage.finish();
    }
}
