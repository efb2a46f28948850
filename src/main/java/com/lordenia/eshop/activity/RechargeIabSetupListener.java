/*
 * Reacts to billing setup for RechargeActivity. On failure it shows a dialog saying payment cannot
 * be completed. On success it marks the activity ready for payment and starts an asynchronous
 * inventory query, whose result goes to the activity's queryInventoryListener.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.googlepay.IabHelperTb;
import com.lordenia.eshop.googlepay.IabResult;

final class RechargeIabSetupListener implements IabHelperTb.OnIabSetupFinishedListener {
    private RechargeActivity activity;

    RechargeIabSetupListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            activity.showConfirmDialog("", "initialization failed, Payment cannot be completed", true);
        } else {
            activity.paymentReady = true;
            // The inventory query starts only while the helper reference is still non-null.
            if (activity.iabHelper != null && activity.paymentReady) {
                activity.iabHelper.queryInventoryAsync(true, null, activity.queryInventoryListener);
            }
        }
    }
}
