/*
 * Caches the child views of one comment row so CommentListAdapter looks them up once per inflated
 * row.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentListViewHolder {
    ImageView userIcon, sexIcon;
    TextView nick, level, time, content, tip, tzContent;
    RelativeLayout sexLevelLayout;
}
