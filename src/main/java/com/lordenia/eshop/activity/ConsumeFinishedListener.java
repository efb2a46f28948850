/*
 * Receives the result of consuming a purchase for RechargeActivity. If the activity's billing
 * helper reference is null it returns at once; otherwise it takes no further action.
 */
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
        if (activity.iabHelper == null) return;
    }
}
