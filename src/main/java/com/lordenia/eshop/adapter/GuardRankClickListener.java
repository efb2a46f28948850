/*
 * Remembers a row position when built and passes it to the adapter's onItemClickListener on tap.
 */
package com.lordenia.eshop.adapter;

import android.view.View;

/**
 * Row click of GauradRankAdapter: reports the bound position.
 */
final class GuardRankClickListener implements View.OnClickListener {
    private GauradRankAdapter adapter;
    private int position;

    GuardRankClickListener(GauradRankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time and called without a null check, so it must be set
        // before any row is tapped.
        adapter.onItemClickListener.onClick(position);
    }
}
