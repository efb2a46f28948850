package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Title row of FragmentRecommendAdapter (item_frgment_chat_title): the top title, or the bottom
 * title with its change control.
 */
final class RecommendTitleViewHolder extends RecyclerView.ViewHolder {

    ImageView topTitleView;
    ImageView bottomTitleView;
    TextView changeView;

    RecommendTitleViewHolder(FragmentRecommendAdapter adapter, View itemView) {
        super(itemView);
        topTitleView = (ImageView) itemView.findViewById(R.id.iv_top);
        bottomTitleView = (ImageView) itemView.findViewById(R.id.iv_bottom);
        changeView = (TextView) itemView.findViewById(R.id.chat_change);
    }
}
