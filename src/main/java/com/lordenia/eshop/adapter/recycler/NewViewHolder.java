/*
 * Caches every view of a FragmentNewAdapter user row (item_fragment_new). That covers the
 * whole-row layout, avatar, nick, sex, the level badge and its background, distance, private live
 * state, accredit mark and last login time. Each is found once by id, so binding only sets
 * content.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Row of FragmentNewAdapter (item_fragment_new).
 */
final class NewViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row's root layout is kept so the adapter can reach the whole row, not only its parts.
     */
    RelativeLayout itemLayout;
    ImageView avatarView;
    TextView nickView;
    ImageView sexView;
    /**
     * The level badge is three views: a background layout with an icon and a text inside.
     */
    LinearLayout levelBgView;
    ImageView levelIconView;
    TextView levelTextView;
    TextView distanceView;
    ImageView liveStatusView;
    ImageView accreditView;
    TextView loginTimeView;

    NewViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        avatarView = (ImageView) itemView.findViewById(R.id.icon);
        nickView = (TextView) itemView.findViewById(R.id.user_nick);
        sexView = (ImageView) itemView.findViewById(R.id.user_sex);
        levelBgView = (LinearLayout) itemView.findViewById(R.id.levelLay);
        levelIconView = (ImageView) itemView.findViewById(R.id.levelImg);
        levelTextView = (TextView) itemView.findViewById(R.id.levelTxt);
        distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        // The live state uses the liveInPri image, not the livein id of the live room rows.
        liveStatusView = (ImageView) itemView.findViewById(R.id.liveInPri);
        accreditView = (ImageView) itemView.findViewById(R.id.account_accredit);
        loginTimeView = (TextView) itemView.findViewById(R.id.tv_last_time);
    }
}
