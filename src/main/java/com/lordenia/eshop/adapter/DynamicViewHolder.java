/*
 * Holds one DynamicListAdapter row's icon, count and content views.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DynamicViewHolder {
	ImageView iconImage;
	TextView numText;
	TextView contentText;
}
