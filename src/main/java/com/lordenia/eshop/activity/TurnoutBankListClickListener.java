/*
 * Reloads TurnoutBankListActivity from its first page when the bound view is clicked.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class TurnoutBankListClickListener implements View.OnClickListener {

    private TurnoutBankListActivity activity;

    TurnoutBankListClickListener(TurnoutBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TurnoutBankListActivity.resetPage(activity, 1);
        TurnoutBankListActivity.requestPage(activity, activity.page);
    }
}
