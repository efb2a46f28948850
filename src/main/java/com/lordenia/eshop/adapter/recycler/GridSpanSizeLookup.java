package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * The slide ad header and banner rows of RecyclerQavAdapter take a whole grid line, live rooms one
 * column.
 */
final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private RecyclerQavAdapter adapter;
    private GridLayoutManager gridManager;

    GridSpanSizeLookup(RecyclerQavAdapter adapter, GridLayoutManager gridManager) {
        this.adapter = adapter;
        this.gridManager = gridManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == 1 ? 1 : gridManager.getSpanCount();
    }
}
