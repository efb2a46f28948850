/*
 * Click handler with no action, used as the cancel button of the purchase confirmation; the
 * fragment is ignored.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener {
    IgnoreDialogListener(RentVehicleFragment fragment) {
    }

    /**
     * 什么都不处理
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
