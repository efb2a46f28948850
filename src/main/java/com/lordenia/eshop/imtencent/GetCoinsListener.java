/*
 * Ignores both the dialog and which button was pressed; any press it receives starts
 * RechargeActivity on top of ChatActivity, which is not finished.
 */
package com.lordenia.eshop.imtencent;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

/**
 * "获取" button of the not-enough-coins dialog: opens RechargeActivity from the ChatActivity.
 */
final class GetCoinsListener implements DialogInterface.OnClickListener {
    private ChatActivity activity;

    GetCoinsListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }
}
