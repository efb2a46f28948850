/*
 * Runnable whose only effect is to finish the OrderSuccessActivity it was constructed with.
 */
package com.lordenia.eshop.activity;

final class OrderSuccessFinishRunnable implements Runnable {

    private OrderSuccessActivity activity;

    OrderSuccessFinishRunnable(OrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
