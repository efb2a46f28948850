/*
 * Caches the five views of a user row in FragmentChatAdapters. It matches ChatBottomViewHolder but
 * adds a distance text. Avatar, forbid mark and live state are images, and nick and distance are
 * text.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * User row of FragmentChatAdapters (item_frgment_chat): icon, action (forbid), nick, distance and live state.
 */
final class ChatUserViewHolder extends RecyclerView.ViewHolder {

    ImageView iconView;
    ImageView actionView;
    TextView nameView;
    TextView distanceView;
    ImageView statusView;

    ChatUserViewHolder(FragmentChatAdapters adapter, View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        actionView = (ImageView) itemView.findViewById(R.id.iv_forbid);
        nameView = (TextView) itemView.findViewById(R.id.user_nick);
        // Only this row layout carries tv_distance. The bottom rows have no distance view.
        distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        statusView = (ImageView) itemView.findViewById(R.id.livein);
    }
}
