/*
 * Holds one RewardAdapter tile's amount text and container views.
 */
package com.lordenia.eshop.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class RewardViewHolder {
	TextView amountText;
	RelativeLayout containerLayout;
}
