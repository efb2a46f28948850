/*
 * Retry click handler for the bank list screen. It resets paging to page 1 through resetPage and
 * passes that result straight to requestPage.
 */
package com.lordenia.eshop.activity;

import android.view.View;

/**
 * 网络错误时点击重试：从第一页重新加载银行列表
 */
final class BankRetryClickListener implements View.OnClickListener {
    private TurnoutBankListActivity activity;

    BankRetryClickListener(TurnoutBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TurnoutBankListActivity.requestPage(activity, TurnoutBankListActivity.resetPage(activity, 1));
    }
}
