/*
 * Puts FansGroupFragment's swipe layout into its load-more state when the member list stops
 * scrolling and can no longer scroll downward.
 */
package com.lordenia.eshop.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

class MemberScrollLoadListener extends RecyclerView.OnScrollListener
{
    private FansGroupFragment owner;
    MemberScrollLoadListener(FansGroupFragment fragment){
        owner =fragment;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView,1)){
            owner.swipeLayout.setLoadingMore(true);
        }
    }
}
