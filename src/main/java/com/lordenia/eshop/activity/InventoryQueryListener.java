/*
 * Handles the result of an inventory query for RechargeActivity. A failed query shows a confirm
 * dialog. A successful one passes each non-null purchase in the inventory to
 * RechargeActivity.verifyPurchase.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.googlepay.IabHelperTb;
import com.lordenia.eshop.googlepay.IabResult;
import com.lordenia.eshop.googlepay.Inventory;
import com.lordenia.eshop.googlepay.Purchase;

import java.util.List;

final class InventoryQueryListener implements IabHelperTb.QueryInventoryFinishedListener {
    private RechargeActivity activity;

    InventoryQueryListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // When the activity holds no helper reference, the result is dropped without a dialog or
        // any verification.
        if (activity.iabHelper == null) {
            return;
        }
        if (result.isFailure()) {
            activity.showConfirmDialog("", "Failed to query inventory", true);
        } else {
            List<Purchase> purchases = inventory.getAllPurchases();
            new StringBuilder("purchases size = ").append(purchases.size());
            // Owned purchases are verified one after another, and null entries are skipped.
            for (Purchase purchase : purchases) {
                if (purchase != null) {
                    RechargeActivity.verifyPurchase(activity,purchase);
                }
            }
        }
    }
}
