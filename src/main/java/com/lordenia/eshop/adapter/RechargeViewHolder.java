/*
 * Holds one RechargeAdapter tile's label, price and container views.
 */
package com.lordenia.eshop.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class RechargeViewHolder {
	TextView contentText;
	TextView coinText;
	RelativeLayout containerLayout;
}
