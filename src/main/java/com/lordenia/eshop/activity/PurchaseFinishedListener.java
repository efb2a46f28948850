/*
 * Handles the end of a purchase flow for RechargeActivity. A failure shows an error dialog, and a
 * success hands the purchase to RechargeActivity.verifyPurchase.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.googlepay.IabHelperTb;
import com.lordenia.eshop.googlepay.IabResult;
import com.lordenia.eshop.googlepay.Purchase;

final class PurchaseFinishedListener implements IabHelperTb.OnIabPurchaseFinishedListener {
    private RechargeActivity activity;

    PurchaseFinishedListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // A result that arrives while the activity holds no helper reference is dropped without a
        // dialog or verification.
        if (activity.iabHelper == null) {
            return;
        }

        if (result.isFailure()) {
            activity.showConfirmDialog("", "Error purchasing", true);
        } else {
            String sku = purchase.getSku();
            RechargeActivity.verifyPurchase(activity,purchase);
        }
    }
}
