package com.lordenia.eshop.adapter.recycler;

import android.view.View;

/**
 * Row click of a BaseRecyclerAdapter: reports the item index and the item to the adapter's
 * listener.
 */
final class ItemClickListener implements View.OnClickListener {
    private BaseRecyclerAdapter adapter;
    private int position;
    private Object item;

    ItemClickListener(BaseRecyclerAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemClick(position, item);
    }
}
