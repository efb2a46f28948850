/*
 * Opens RechargeActivity for a result with request code 1 when the user confirms the coin-shortage
 * dialog shown after a -5072 renew error.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

final class RechargeClickListener2 implements DialogInterface.OnClickListener {
    private MyGoodsFragment2 fragment;
    RechargeClickListener2(MyGoodsFragment2 fragment) { this.fragment = fragment; }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), RechargeActivity.class), 1);
    }
}
