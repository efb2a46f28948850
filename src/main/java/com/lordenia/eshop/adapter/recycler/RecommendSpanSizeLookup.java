package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * RecommendFragment's grid has 4 columns: the two titles and the grid pager take a whole line,
 * list users two columns each, so two users share a line.
 */
final class RecommendSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private FragmentRecommendAdapter adapter;

    RecommendSpanSizeLookup(FragmentRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == 2 ? 2 : 4;
    }
}
