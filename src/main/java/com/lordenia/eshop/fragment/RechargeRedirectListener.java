/*
 * Confirm-button handler of the coin-shortage prompt. It opens RechargeActivity from the fragment
 * with request code 1, so the result returns to RentVehicleFragment.onActivityResult, which
 * refreshes the coin count.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

final class RechargeRedirectListener implements DialogInterface.OnClickListener {
    private RentVehicleFragment fragment;

    RechargeRedirectListener(RentVehicleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 跳转到充值页面
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.fragment.getActivity(), RechargeActivity.class);
        this.fragment.startActivityForResult(intent, 1);
    }
}
