/*
 * Dialog button handler with no action; its constructor takes the report listener but keeps no
 * reference to it.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class ReportSuccessDialogListener implements DialogInterface.OnClickListener {

    ReportSuccessDialogListener(PersonHomeReportDialogListener personHomeReportDialogListener) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
