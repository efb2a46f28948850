package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain holder for a BaseRecyclerAdapter row (the header, or the base of an item holder).
 */
class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    BaseRecyclerHolder(BaseRecyclerAdapter adapter, View itemView) {
        super(itemView);
    }
}
