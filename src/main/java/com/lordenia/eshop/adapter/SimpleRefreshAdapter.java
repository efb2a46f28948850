/*
 * Base RecyclerView adapter that adds only a listener interface for refresh and load-more events;
 * subclasses supply all binding.
 */
package com.lordenia.eshop.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 对于recycleview加载到了底部时
 */
public abstract class SimpleRefreshAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRefreshListener {
        // 刷新时触发
        void onRefresh();

        // 加载更多时触发
        void onLoadMore();
    }

}
