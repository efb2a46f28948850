package com.lordenia.eshop.activity;

import android.content.DialogInterface;

/**
 * Button listener that only closes the dialog. The activity argument is not kept.
 */
final class CoinDialogDismissListener implements DialogInterface.OnClickListener {
    CoinDialogDismissListener(PersonCoinActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
