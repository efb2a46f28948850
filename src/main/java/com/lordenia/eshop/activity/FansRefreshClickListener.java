package com.lordenia.eshop.activity;

import android.view.View;

final class FansRefreshClickListener implements View.OnClickListener {
    private PersonFansActivity activity;

    FansRefreshClickListener(PersonFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Retry from the network-error view: hide the error view, go back to page 1, and reload.
        activity.netErrorLayout.setVisibility(View.GONE);
        activity.page = 1;
        activity.loadData();
    }
}
