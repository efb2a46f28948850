/*
 * Plain field bag with no logic: FindTzAdapter holds one per row, and FindTzItemClickListener
 * keeps a reference so a like can store the tapped row's holder on the adapter as currentHolder.
 */
package com.lordenia.eshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.common.view.FlowLayout;

/**
 * Views of one post row of FindTzAdapter (item_find_tz), kept in the row's tag.
 */
final class FindTzViewHolder {
    RelativeLayout userLayout;
    CircleImageView userIcon;
    TextView userNick;
    RelativeLayout sexBg;
    ImageView sexIcon;
    TextView userLevel;
    TextView time;
    RelativeLayout more;
    ImageView icon;
    TextView iconNum;
    TextView content;
    RelativeLayout allTopicLayout;
    FlowLayout topicLayout;
    TextView commentNum;
    TextView zanNum;
    ImageView iconZan;
    RelativeLayout commentLayout;
    RelativeLayout zanLayout;
    LinearLayout layOut;
    View myView;
}
