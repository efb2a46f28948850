package com.lordenia.eshop.activity;

import android.view.View;

final class GuardCenterClickListener implements View.OnClickListener {
    private GuardCenterActivity guardCenterActivity;

    GuardCenterClickListener(GuardCenterActivity activity) {
        this.guardCenterActivity = activity;
    }

    /**
     * Sets the page field to 1, then loads that page.
     */
    @Override
    public void onClick(View v) {
        // 加载第一页
        guardCenterActivity.page = 1;
        // 加载第1页守护
        guardCenterActivity.loadPage(guardCenterActivity.page);
    }
}
