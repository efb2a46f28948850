/*
 * Caches all views of a RecyclerRankAdapter rank row. The layout holds both ways of showing a
 * rank: ranks 1 to 3 use the medal icon, the flag and the framed avatar, and later ranks use the
 * "NO." text and the small avatar. The adapter shows one set and hides the other.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Row of RecyclerRankAdapter (item_qav_rank). Ranks 1 to 3 use the medal, flag and framed avatar;
 * later ranks the small avatar and the "NO." text.
 */
final class RankViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout rankLayout;
    ImageView rankIconView;
    TextView rankText;
    FrameLayout rankBgView;
    /**
     * The framed avatar (userHeadImg) sits inside the rankBgView frame and serves the top three
     * ranks.
     */
    ImageView topAvatarView;
    /**
     * The small avatar (userHeadImgSmall) serves ranks after the third.
     */
    ImageView avatarView;
    ImageView flagView;
    TextView nickView;
    ImageView sexView;
    LinearLayout levelBgView;
    ImageView levelIconView;
    TextView levelText;
    /**
     * meiliText shows the figure from userCoinSend.
     */
    TextView meiliText;

    RankViewHolder(RecyclerRankAdapter adapter, View itemView) {
        super(itemView);
        rankLayout = (RelativeLayout) itemView.findViewById(R.id.baseLay);
        rankIconView = (ImageView) itemView.findViewById(R.id.levelFlagPos);
        rankText = (TextView) itemView.findViewById(R.id.levelFlagPosTxt);
        rankBgView = (FrameLayout) itemView.findViewById(R.id.layUserHead);
        topAvatarView = (ImageView) itemView.findViewById(R.id.userHeadImg);
        avatarView = (ImageView) itemView.findViewById(R.id.userHeadImgSmall);
        flagView = (ImageView) itemView.findViewById(R.id.levelFlag);
        nickView = (TextView) itemView.findViewById(R.id.user_nick);
        sexView = (ImageView) itemView.findViewById(R.id.userSex);
        levelBgView = (LinearLayout) itemView.findViewById(R.id.levelBgLay);
        levelIconView = (ImageView) itemView.findViewById(R.id.userLevelImg);
        levelText = (TextView) itemView.findViewById(R.id.userLevel);
        meiliText = (TextView) itemView.findViewById(R.id.userCoinSend);
    }
}
