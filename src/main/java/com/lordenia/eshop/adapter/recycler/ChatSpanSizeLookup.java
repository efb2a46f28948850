package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * For a 4-column grid: titles take a whole line, users two columns each.
 */
final class ChatSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private FragmentChatAdapters adapter;

    ChatSpanSizeLookup(FragmentChatAdapters adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == 3 ? 4 : 2;
    }
}
