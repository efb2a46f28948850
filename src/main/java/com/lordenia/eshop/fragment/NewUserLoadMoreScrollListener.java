package com.lordenia.eshop.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class NewUserLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private NewUserListFragment fragment;

    NewUserLoadMoreScrollListener(NewUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Listening to the scroll state of the recyclerView
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(
                recyclerView, 1)) {
            // Detect whether it is on the bottom
            fragment.swipeLayout.setLoadingMore(true);
        }
    }
}
