/*
 * Looks up the row's four child views once, when the holder is created, so
 * FragmentRecommendAdapter can fill them on every bind without searching the row again.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * List row of FragmentRecommendAdapter (item_frgment_chat_bottom): cover, forbid control, nick and live state.
 */
final class RecommendBottomViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are package-private, so the adapter in this package reads them directly.
     */
    ImageView coverView;
    ImageView forbidView;
    TextView nickView;
    ImageView liveStatusView;

    RecommendBottomViewHolder(FragmentRecommendAdapter adapter, View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.icon);
        forbidView = (ImageView) itemView.findViewById(R.id.iv_forbid);
        nickView = (TextView) itemView.findViewById(R.id.user_nick);
        liveStatusView = (ImageView) itemView.findViewById(R.id.livein);
    }
}
