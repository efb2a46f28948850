/*
 * Opens RechargeActivity from the call screen when any dialog button using this listener is
 * pressed; which button was pressed is ignored.
 */
package com.lordenia.eshop.imtencent;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

final class RechargeDialogListener implements DialogInterface.OnClickListener {
    private CallActivity activity;

    RechargeDialogListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(
                new Intent(activity, RechargeActivity.class));
    }
}
