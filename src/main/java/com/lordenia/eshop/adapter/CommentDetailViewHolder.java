/*
 * Caches the nickname, host badge and content views of one reply row.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

final class CommentDetailViewHolder {
    TextView nickText;
	TextView hostText;
    TextView contentText;
}
