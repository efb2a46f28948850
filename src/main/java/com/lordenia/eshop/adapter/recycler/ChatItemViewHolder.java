/*
 * Caches the six views of a RecyclerQavAdapter live room cell, whichever of its two row layouts
 * was inflated. Both layouts need these ids, because every field is looked up the same way in
 * either one.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Live room row of RecyclerQavAdapter (item_qav or item_qav_two).
 */
final class ChatItemViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    ImageView liveInIcon;
    ImageView forbidIcon;
    TextView userNick;
    TextView areaName;
    TextView viewersNum;

    ChatItemViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        liveInIcon = (ImageView) itemView.findViewById(R.id.livein);
        forbidIcon = (ImageView) itemView.findViewById(R.id.iv_forbid);
        userNick = (TextView) itemView.findViewById(R.id.user_nick);
        // The area text comes from the tv_distance view, so area and distance share one slot in
        // this cell.
        areaName = (TextView) itemView.findViewById(R.id.tv_distance);
        // The viewer count is shown in live_viewwes_num.
        viewersNum = (TextView) itemView.findViewById(R.id.live_viewwes_num);
    }
}
