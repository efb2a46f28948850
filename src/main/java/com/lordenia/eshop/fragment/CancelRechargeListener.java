/*
 * Cancel handler for the coin-shortage recharge dialog; its onClick performs no work at all.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class CancelRechargeListener implements DialogInterface.OnClickListener {
    CancelRechargeListener(MyGoodsFragment2 fragment) { }
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
