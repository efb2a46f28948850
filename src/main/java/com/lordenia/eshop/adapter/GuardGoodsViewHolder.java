package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;

/**
 * Holds the views of one GuardGoodsAdapter row, found once when the row is inflated.
 */
final class GuardGoodsViewHolder {
    RoundImageView avatar;
    TextView name, time;
    ImageView selectIcon;
}
