/*
 * Holds the single text view of a TrendsDetailsAdapter comment row. It is found by id once, and
 * each bind then sets the comment text into it.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Comment row of TrendsDetailsAdapter (item_text).
 */
final class CommentViewHolder extends RecyclerView.ViewHolder {

    TextView commentView;

    CommentViewHolder(TrendsDetailsAdapter adapter, View itemView) {
        super(itemView);
        commentView = (TextView) itemView.findViewById(R.id.txt);
    }
}
