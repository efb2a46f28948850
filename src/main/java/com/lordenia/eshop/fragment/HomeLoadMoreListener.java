/*
 * Fetches the next page when scrolling reaches the end. It does so only when the home fragment's
 * adapter already holds rows.
 */
package com.lordenia.eshop.fragment;

import android.view.View;

import com.lordenia.eshop.util.recyclerloadmore.LoadMoreScrollListener;

final class HomeLoadMoreListener extends LoadMoreScrollListener {
    private MyTrendsHomeFragment fragment;

    HomeLoadMoreListener(MyTrendsHomeFragment fragment, int layoutManagerType) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(View view) {
        super.onLoadMore(view);
        // Requiring at least one row keeps an empty or not-yet-loaded list from advancing the
        // shared page counter. With rows present, page goes up before loadData reads it.
        if (fragment.adapter.getItems() != null && fragment.adapter.getItems().size() != 0) {
            fragment.page++;
            fragment.loadData(false);
        }
    }
}
