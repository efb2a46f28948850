/*
 * Callback for fetching the next page. It receives the view whose scrolling reached the end.
 */
package com.lordenia.eshop.util.recyclerloadmore;

import android.view.View;

/**
 * ｛加载更多监听｝
 */
public interface OnLoadMoreListener {
    void onLoadMore(View view);
}
