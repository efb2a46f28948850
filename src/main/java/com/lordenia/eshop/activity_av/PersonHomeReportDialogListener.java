/*
 * Dialog button handler that, once pressed, opens a second notify dialog showing the
 * report-success text with a confirm button.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.liveabroad.R;

final class PersonHomeReportDialogListener implements DialogInterface.OnClickListener {

    private PersonHomePageActivityNew personHomePage;

    PersonHomeReportDialogListener(PersonHomePageActivityNew personHomePage) {
        this.personHomePage = personHomePage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotifyDialog dialog2 = new NotifyDialog();
        // The title is empty and the confirm button is wired to ReportSuccessDialogListener, whose
        // click does nothing, so this dialog only informs.
        dialog2.showWithCancelable("", personHomePage.getString(R.string.jubao_success),
                personHomePage.getString(R.string.confirm_button), true, personHomePage.getSupportFragmentManager(), new ReportSuccessDialogListener(this));
    }
}
