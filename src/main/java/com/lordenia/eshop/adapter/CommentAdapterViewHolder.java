/*
 * Caches the child views of one comment row; headLayout and containLayout are the click targets.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentAdapterViewHolder {
    ImageView headImage;
    ImageView sexView;
    TextView hostView;
    TextView nickView;
    TextView timeView;
    TextView contentView;
    TextView levelView;
    TextView floorView;
    RelativeLayout headLayout;
    RelativeLayout sexLevelLayout;
    TextView detailView1;
    TextView detailView2;
    TextView moreView;
    LinearLayout containLayout;
    LinearLayout contentDetailLayout;
}
