package com.lordenia.eshop.adapter.recycler;

import android.view.View;

/**
 * A tapped bank name goes to the adapter's listener; the view's tag holds the bank item.
 */
final class BankNameClickListener implements View.OnClickListener {
    private BankNameListAdapter adapter;

    BankNameClickListener(BankNameListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onClick(v);
        }
    }
}
