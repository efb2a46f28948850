package com.lordenia.eshop.activity;

import com.lordenia.eshop.googlepay.IabHelperTb;
import com.lordenia.eshop.googlepay.IabResult;
import com.lordenia.eshop.googlepay.Purchase;

final class ConsumeFinishedListener implements IabHelperTb.OnConsumeFinishedListener {
    private RechargeActivity activity;

    ConsumeFinishedListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        new StringBuilder("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result);
        if (activity.iabHelper == null) return;
    }
}
