/*
 * Dialog button handler that opens RechargeActivity, using the peng activity as the Intent's
 * context; which button was pressed is not checked.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

final class PengRechargeDialogListener implements DialogInterface.OnClickListener {

    private PengActivityNew pengActivity;

    PengRechargeDialogListener(PengActivityNew pengActivity) {
        this.pengActivity = pengActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        pengActivity.startActivity(new Intent(pengActivity, RechargeActivity.class));
    }
}
