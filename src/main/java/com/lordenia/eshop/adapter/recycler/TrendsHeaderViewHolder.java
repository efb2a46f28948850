/*
 * Caches the header row's views and its Context when the holder is created. TrendsDetailsAdapter
 * is in the same package, so it reads these package-private fields directly when it binds the
 * trend.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.liveabroad.R;

/**
 * The trend itself, on top of TrendsDetailsAdapter's comments (item_mytrendslist).
 */
final class TrendsHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the row's own view, so binding code can reach resources and load images through
     * the holder alone.
     */
    Context context;
    RoundImageView avatarView;
    TextView nickView;
    ImageView topView;
    /**
     * The charm group is the wrapper levelLay plus its icon levelImg and text levelTxt. Each is
     * held separately so it can be shown or filled on its own.
     */
    LinearLayout charmLayout;
    ImageView charmIcon;
    TextView charmText;
    TextView contentView;
    ImageView imageView;
    TextView timeView;

    TrendsHeaderViewHolder(TrendsDetailsAdapter adapter, View itemView) {
        super(itemView);
        context = itemView.getContext();
        avatarView = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        nickView = (TextView) itemView.findViewById(R.id.tv_user_name);
        topView = (ImageView) itemView.findViewById(R.id.iv_istop);
        charmLayout = (LinearLayout) itemView.findViewById(R.id.levelLay);
        charmIcon = (ImageView) itemView.findViewById(R.id.levelImg);
        charmText = (TextView) itemView.findViewById(R.id.levelTxt);
        contentView = (TextView) itemView.findViewById(R.id.desc);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        timeView = (TextView) itemView.findViewById(R.id.time);
    }
}
