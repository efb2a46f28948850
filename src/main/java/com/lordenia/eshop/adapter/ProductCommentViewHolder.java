/*
 * Holds one ProductCommentListAdapter row's avatar, nickname, time and content views.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

import com.lordenia.eshop.common.view.CircleImageView;

final class ProductCommentViewHolder {
	CircleImageView userIcon;
	TextView nickText;
	TextView timeText;
	TextView contentText;
}
