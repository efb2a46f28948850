/*
 * Click listener whose only effect is to finish the OrderSuccessActivity it was constructed with,
 * closing that screen.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class OrderSuccessBackClickListener implements View.OnClickListener {

    private OrderSuccessActivity activity;

    OrderSuccessBackClickListener(OrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
