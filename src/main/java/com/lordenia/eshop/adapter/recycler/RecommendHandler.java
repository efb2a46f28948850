package com.lordenia.eshop.adapter.recycler;

import android.os.Handler;

/**
 * Each message (posted by RecommendFragment's refresh timer) turns the grid pager to the next
 * page, going back to the first after the last.
 */
final class RecommendHandler extends Handler {
    private FragmentRecommendAdapter adapter;

    RecommendHandler(FragmentRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        if (adapter.pager == null || adapter.gridPageCount <= 1) {
            return;
        }
        adapter.pager.setCurrentItem((adapter.currentPage + 1) % adapter.gridPageCount);
    }
}
