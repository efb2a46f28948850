/*
 * Watches MyTrendsFragment's list. When a scroll comes to rest and the list cannot scroll further
 * down, it puts the fragment's swipe layout into its loading-more state.
 */
package com.lordenia.eshop.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class TrendsScrollListener extends RecyclerView.OnScrollListener {
    private MyTrendsFragment fragment;

    TrendsScrollListener(MyTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // A positive direction checks downward scrolling, so this is true only at the bottom
            // of the list.
            if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                fragment.swipeToLoadLayout.setLoadingMore(true);
            }
        }
    }
}
