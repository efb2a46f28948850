/*
 * Scroll listener for the recommend grid that puts the swipe layout into its loading-more state
 * once scrolling stops at the bottom.
 */
package com.lordenia.eshop.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private RecommendFragment fragment;

    LoadMoreScrollListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Direction 1 checks downward; false means the last row is fully shown.
            if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                fragment.swipeLayout.setLoadingMore(true);
            }
        }
    }
}
