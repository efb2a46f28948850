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
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        if (activity.iabHelper == null) {
            return;
        }

        if (result.isFailure()) {
            activity.showConfirmDialog("", "Error purchasing", true);
        } else {
            String sku = purchase.getSku();
            new StringBuilder("购买的是").append(sku);
            RechargeActivity.verifyPurchase(activity,purchase);
        }
    }
}
