/*
 * Caches the avatar, name and set control of one RecyclerQavManagerAdapter row. The set control is
 * a TextView (tv_set), not a Button, so the adapter styles and handles it as text.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.liveabroad.R;

/**
 * Row of RecyclerQavManagerAdapter (item_qav_manager): avatar, name and the set control.
 */
final class QavManagerViewHolder extends RecyclerView.ViewHolder {

    RoundImageView userIcon;
    TextView userName;
    TextView setButton;

    QavManagerViewHolder(View itemView) {
        super(itemView);
        userIcon = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        setButton = (TextView) itemView.findViewById(R.id.tv_set);
    }
}
