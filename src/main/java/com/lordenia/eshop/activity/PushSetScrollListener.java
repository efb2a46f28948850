/*
 * Starts the push settings list's load-more when scrolling stops at the bottom.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class PushSetScrollListener extends RecyclerView.OnScrollListener {

    private PushSetActivity activity;

    PushSetScrollListener(PushSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Load-more starts once scrolling has stopped at the bottom of the list.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            activity.swipeLayout.setLoadingMore(true);
        }
    }

}
