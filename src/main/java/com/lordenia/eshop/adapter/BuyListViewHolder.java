/*
 * Caches the child views of one cart row so getView looks them up once per inflated view; carNum
 * shows the count that the plus and minus listeners read and change.
 */
package com.lordenia.eshop.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BuyListViewHolder {
	ImageView icon;
	TextView name;
	ImageView selectIcon;
	TextView price;
	TextView selNum;
	TextView style;
	TextView otherInfo;
	View divider;

	ImageView plusButton;
	ImageView minusButton;
	TextView carNum;

	Button deleteButton;
	RelativeLayout editLayout;
}
