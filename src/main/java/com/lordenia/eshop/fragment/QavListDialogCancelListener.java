/*
 * Handles the cancel button of the forbid confirmation dialog that QavListItemClickListener opens;
 * a click performs no action.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class QavListDialogCancelListener implements DialogInterface.OnClickListener {
    QavListDialogCancelListener(QavListItemClickListener itemClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
