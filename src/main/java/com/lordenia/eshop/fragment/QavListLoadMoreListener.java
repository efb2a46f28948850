/*
 * Loads the next page of QavListFragment2 whenever the base scroll listener calls onLoadMore.
 */
package com.lordenia.eshop.fragment;

import android.view.View;

import com.lordenia.eshop.util.recyclerloadmore.LoadMoreScrollListener;

final class QavListLoadMoreListener extends LoadMoreScrollListener {
    private QavListFragment2 fragment;

    QavListLoadMoreListener(QavListFragment2 fragment, int layoutType) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(View view) {
        super.onLoadMore(view);

        // An empty list means page 1 has not arrived yet, so no later page is requested.
        if (fragment.adapter.getItems() == null || fragment.adapter.getItems().size() == 0)
            return;
        fragment.page++;
        fragment.loadData(false);
    }
}
