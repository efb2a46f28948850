/*
 * Handles a pull-up on TZLinkProductActivity by either loading the next page or reporting that
 * there is nothing more.
 */
package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class LinkProductLoadMoreRunnable implements Runnable {
    private TZLinkProductActivity activity;
    LinkProductLoadMoreRunnable(TZLinkProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // A short last page means there is no more data. Example: with pageSize 10 on page 2, 15
        // products shows the toast, while 20 moves to page 3 and loads it.
        if (activity.products.size() < activity.page * activity.pageSize){
            // 没有更多数据了
            activity.showToast(activity.getString(R.string.nomoredata_tip));
        }else{
            activity.page++;
            activity.loadProducts();
        }
        // The footer is reset on both branches so the pull-up indicator never stays open.
        activity.pullRefreshView.resetFooter();
    }
}
