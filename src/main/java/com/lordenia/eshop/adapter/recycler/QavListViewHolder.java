/*
 * Caches the views of one live-room list row: nickname, viewer count, forbid and live-in icons,
 * square cover image and round avatar. No click handling is attached here.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.common.view.SquareImageView;
import com.lordenia.liveabroad.R;

final class QavListViewHolder extends RecyclerView.ViewHolder {

    TextView userNick, viewersNum;
    ImageView forbidIcon, liveInIcon;
    SquareImageView gameImage;
    RoundImageView icon;

    public QavListViewHolder(QavListAdapter adapter, View itemView) {
        super(itemView);
        userNick = (TextView) itemView.findViewById(R.id.user_nick);
        viewersNum = (TextView) itemView.findViewById(R.id.live_viewwes_num);
        forbidIcon = (ImageView) itemView.findViewById(R.id.iv_forbid);
        liveInIcon = (ImageView) itemView.findViewById(R.id.livein);
        gameImage = (SquareImageView) itemView.findViewById(R.id.game_img);
        icon = (RoundImageView) itemView.findViewById(R.id.icon);
    }
}
