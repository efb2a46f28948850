package com.lordenia.eshop.activity;

import android.view.View;

final class TurnoutBankListClickListener implements View.OnClickListener {

    private TurnoutBankListActivity activity;

    TurnoutBankListClickListener(TurnoutBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setLoadState(1);
        activity.loadBanks(activity.page);
    }
}
