/*
 * When the list stops scrolling and can't scroll further down, it sets the swipe layout's
 * load-more state; SwipeToLoadLayout then calls the fragment's onLoadMore to fetch the next page.
 */
package com.lordenia.eshop.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class QavScrollListener extends RecyclerView.OnScrollListener {
    private QavListFragment fragment;

    QavScrollListener(QavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                fragment.swipeLayout.setLoadingMore(true);
            }
        }
    }
}
