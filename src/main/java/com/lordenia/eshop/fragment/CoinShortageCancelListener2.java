package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class CoinShortageCancelListener2 implements DialogInterface.OnClickListener {
    CoinShortageCancelListener2(BuyGuardFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
