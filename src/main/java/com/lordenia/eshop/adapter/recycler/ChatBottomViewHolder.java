/*
 * Caches the views of a bottom user row so FragmentChatAdapters can bind avatar, forbid mark, nick
 * and live state on each bind without searching the row again. Three of the four are images; only
 * the nick is text.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * User row of FragmentChatAdapters (item_frgment_chat_bottom): icon, action (forbid), nick and live state.
 */
final class ChatBottomViewHolder extends RecyclerView.ViewHolder {

    ImageView iconView;
    ImageView actionView;
    TextView nameView;
    ImageView statusView;

    ChatBottomViewHolder(FragmentChatAdapters adapter, View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        // The action slot is the iv_forbid image, so what this row calls its action is the forbid
        // mark.
        actionView = (ImageView) itemView.findViewById(R.id.iv_forbid);
        nameView = (TextView) itemView.findViewById(R.id.user_nick);
        statusView = (ImageView) itemView.findViewById(R.id.livein);
    }
}
