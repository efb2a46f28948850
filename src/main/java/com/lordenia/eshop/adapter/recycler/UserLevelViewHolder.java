/*
 * Caches a level row's circular avatar, its level icon and the layout whose background shows the
 * level band, for UserLevelAdapter to fill in bindViewHolder.
 */
package com.lordenia.eshop.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.liveabroad.R;

final class UserLevelViewHolder extends BaseRecyclerHolder {

    CircleImageView userIcon;
    ImageView levelIcon;
    LinearLayout levelLayout;

    public UserLevelViewHolder(UserLevelAdapter adapter, View itemView) {
        super(adapter,itemView);
        userIcon = (CircleImageView) itemView.findViewById(R.id.userIcon);
        levelIcon = (ImageView) itemView.findViewById(R.id.levelImg);
        levelLayout = (LinearLayout) itemView.findViewById(R.id.levelLay);
    }
}
