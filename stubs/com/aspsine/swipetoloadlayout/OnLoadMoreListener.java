// Stand-in for the SwipeToLoadLayout library's com.aspsine.swipetoloadlayout.OnLoadMoreListener (not served).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
