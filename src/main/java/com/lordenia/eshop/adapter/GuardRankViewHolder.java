package com.lordenia.eshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.common.view.RoundImageView;

/**
 * Row of GauradRankAdapter (item_gaurd_rank); the adapter fills the fields after inflating.
 */
final class GuardRankViewHolder extends RecyclerView.ViewHolder {

    ImageView guardIcon;
    RoundImageView userIcon;
    RelativeLayout contentLayout;

    GuardRankViewHolder(GauradRankAdapter adapter, View itemView) {
        super(itemView);
    }
}
