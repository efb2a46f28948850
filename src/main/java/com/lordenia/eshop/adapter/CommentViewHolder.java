/*
 * Groups the views of one comment row so the adapter can fill a recycled row without looking its
 * views up again; the code that inflates the row assigns these package-private fields.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentViewHolder {
    /**
     * 头像
     */
    ImageView icon;
    /**
     * 用户名称
     */
    TextView name;
    /**
     * 时间
     */
    TextView time;
    /**
     * 副标题
     */
    TextView subtitle;

    /**
     * 评论的数量
     */
    TextView count;
    /**
     * 评论行的头部，点击打开评论
     */
    RelativeLayout cmt_ID;
    RelativeLayout topLayout;
    RelativeLayout middleLayout;
    RelativeLayout bottomLayout;
}
