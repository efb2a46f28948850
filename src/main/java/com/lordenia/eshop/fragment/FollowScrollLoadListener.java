/*
 * Puts FollowFragment's swipe layout into its load-more state when the follow list stops scrolling
 * at its bottom.
 */
package com.lordenia.eshop.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

class FollowScrollLoadListener extends RecyclerView.OnScrollListener{
    private FollowFragment owner;
    FollowScrollLoadListener(FollowFragment fragment){
        owner =fragment;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        // canScrollVertically with direction 1 checks downward; false means the last item is
        // reached.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView,1)){
            owner.swipeLayout.setLoadingMore(true);
        }
    }
}
