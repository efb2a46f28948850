/*
 * OK handler of the recharge dialog shown when a purchase fails with status -5072; it opens
 * RechargeActivity with request code 1, which BuyGuardFragment.onActivityResult checks.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

final class RechargeDialogClickListener implements DialogInterface.OnClickListener{
    private BuyGuardFragment fragment;

    RechargeDialogClickListener(BuyGuardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.getActivity(), RechargeActivity.class);
        fragment.startActivityForResult(intent, 1);
    }
}
