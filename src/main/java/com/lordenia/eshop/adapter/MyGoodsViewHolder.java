package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.SquareRelativeLayout;

/**
 * Caches the icon, used badge, square content background and text views of one MyGoodsAdapter
 * tile.
 */
final class MyGoodsViewHolder {
    ImageView icon, availableIcon;
    SquareRelativeLayout contentLayout;
    TextView useTime, name;
}
