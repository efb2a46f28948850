/*
 * Asks MyTrendsActivity's swipe layout to load more once scrolling stops at the bottom of the
 * list.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class TrendsScrollListener extends RecyclerView.OnScrollListener {

    private MyTrendsActivity activity;

    TrendsScrollListener(MyTrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // canScrollVertically with direction 1 is false when the list cannot move further down,
        // meaning its end has been reached.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            activity.swipeToLoadLayout.setLoadingMore(true);
        }
    }
}
