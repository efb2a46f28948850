/*
 * Caches the child views of one favorites row for reuse across getView calls.
 */
package com.lordenia.eshop.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FavoriteViewHolder {
	ImageView icon;
	TextView name;
	ImageView selectIcon;
	TextView price;
	Button buyButton;
}
