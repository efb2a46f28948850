/*
 * Asks TurnoutBankListActivity's swipe layout to load more banks once the list stops scrolling at
 * its bottom.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class BankListScrollListener extends RecyclerView.OnScrollListener {
    private TurnoutBankListActivity activity;

    BankListScrollListener(TurnoutBankListActivity activity) {
        this.activity = activity;
    }

    /**
     * The check runs only when scrolling goes idle, so a fling that reaches the end triggers one
     * load. canScrollVertically with direction 1 is false when nothing is left below.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 判断是否滚动到底部
            if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                // load more
                activity.swipeLayout.setLoadingMore(true);
            }
        }
    }
}
