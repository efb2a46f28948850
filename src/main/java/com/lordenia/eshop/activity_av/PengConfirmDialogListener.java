/*
 * Dialog button handler that requests a video call through the activity's static helper.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class PengConfirmDialogListener implements DialogInterface.OnClickListener {

    private PengActivityNew pengActivity;

    PengConfirmDialogListener(PengActivityNew pengActivity) {
        this.pengActivity = pengActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without peng info there is nobody to call, so the click is ignored.
        if (pengActivity.pengInfo == null) {
            return;
        }
        PengActivityNew.requestVideoCall(pengActivity);
    }
}
