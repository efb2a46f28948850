/*
 * Dialog button listener that takes the guard fragment but keeps no reference to it and does
 * nothing when clicked.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class GuardCoinShortageCancelListener implements DialogInterface.OnClickListener {
    GuardCoinShortageCancelListener(BuyGuardFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
