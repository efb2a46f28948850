/*
 * Holds the views of one voucher or category row; neither constructor reads its adapter argument,
 * and the byte-marker constructor only delegates to the private one.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CategoryViewHolder {
	RelativeLayout container;
	TextView title;
	TextView subtitle;
	ImageView image;
	TextView desc;
	TextView price;

	private CategoryViewHolder(VouchersAdapter vouchersAdapter) {
	}

	CategoryViewHolder(VouchersAdapter vouchersAdapter, byte marker) {
		this(vouchersAdapter);
	}
}
