/*
 * Click handler that closes RechargeOrderActivity by finishing it, without setting any result
 * first.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class OrderCloseClickListener implements View.OnClickListener {
    private RechargeOrderActivity activity;

    OrderCloseClickListener(RechargeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
