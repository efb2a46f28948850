/*
 * Click handler for the buy confirmation dialog's cancel button; it keeps no state and does
 * nothing.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class BuyConfirmCancelListener implements DialogInterface.OnClickListener   {
    BuyConfirmCancelListener(BuyGuardFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
