/*
 * Holds the bank name TextView of one BankNameListAdapter row. It is looked up once, when the
 * holder is made, so each bind can set the text directly.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Row of BankNameListAdapter (item_banknamelist).
 */
final class BankNameViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;

    BankNameViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_bankname);
    }
}
