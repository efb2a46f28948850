/*
 * Confirm action of the recharge dialog shown after a renew error. It opens RechargeActivity
 * through the fragment with request code 1, so any result is delivered to the fragment.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

final class RechargeClickListener implements DialogInterface.OnClickListener {
    private MyGoodsFragment fragment;
    RechargeClickListener(MyGoodsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.getActivity(), RechargeActivity.class);
        fragment.startActivityForResult(intent, 1);
    }
}
