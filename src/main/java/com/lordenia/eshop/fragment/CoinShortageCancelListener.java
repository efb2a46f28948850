/*
 * No-op click handler for the cancel button of the dialog that offers recharge; the fragment
 * argument is not kept.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class CoinShortageCancelListener implements DialogInterface.OnClickListener {
    CoinShortageCancelListener(MyGoodsFragment fragment){}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
