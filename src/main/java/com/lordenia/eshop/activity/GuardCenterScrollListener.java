/*
 * Turns on the swipe layout's load-more state when the guard center list stops scrolling at its
 * bottom.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class GuardCenterScrollListener extends RecyclerView.OnScrollListener {

    private GuardCenterActivity guardCenterActivity;

    GuardCenterScrollListener(GuardCenterActivity activity) {
        this.guardCenterActivity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state counts. canScrollVertically with direction 1 returns false once the
        // list cannot move any further down.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            guardCenterActivity.swipeLayout.setLoadingMore(true);
        }
    }

}
