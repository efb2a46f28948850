/*
 * Pages QavFollowFragment's list when the footer is reached during scrolling.
 */
package com.lordenia.eshop.fragment;

import android.view.View;

import com.lordenia.eshop.util.recyclerloadmore.LoadMoreScrollListener;

class QavLoadMoreListener extends LoadMoreScrollListener
{
    private QavFollowFragment owner;
    QavLoadMoreListener(QavFollowFragment fragment,  int layoutType ){
        super(layoutType);
        owner = fragment;
    }

    @Override
    public void onLoadMore(View loadMoreView)
    {
        super.onLoadMore(loadMoreView);


            // Requests the next page only when the adapter already holds items, so an empty list
            // never pages past the page already loaded.
            if (owner.qavAdapter.getItems() != null && owner.qavAdapter.getItems().size() != 0){
                owner.page ++;
                owner.loadList(false);
            }

    }
}
