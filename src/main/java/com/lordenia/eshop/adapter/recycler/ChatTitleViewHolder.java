/*
 * Caches the views of a section title row in FragmentChatAdapters. The title and subtitle are
 * ImageViews (iv_top, iv_bottom), so the headings are pictures, while the action (chat_change) is
 * the only text view.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Section title row of FragmentChatAdapters (item_frgment_chat_title).
 */
final class ChatTitleViewHolder extends RecyclerView.ViewHolder {

    ImageView titleView;
    ImageView subTitleView;
    TextView actionView;

    ChatTitleViewHolder(FragmentChatAdapters adapter, View itemView) {
        super(itemView);
        titleView = (ImageView) itemView.findViewById(R.id.iv_top);
        subTitleView = (ImageView) itemView.findViewById(R.id.iv_bottom);
        actionView = (TextView) itemView.findViewById(R.id.chat_change);
    }
}
