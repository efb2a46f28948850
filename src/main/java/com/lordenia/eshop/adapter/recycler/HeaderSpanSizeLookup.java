package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * The header of a BaseRecyclerAdapter spans the whole grid line; each item takes one column.
 */
final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private BaseRecyclerAdapter adapter;
    private GridLayoutManager gridManager;

    HeaderSpanSizeLookup(BaseRecyclerAdapter adapter, GridLayoutManager gridManager) {
        this.adapter = adapter;
        this.gridManager = gridManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
    }
}
