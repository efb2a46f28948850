/*
 * Holds one ProductListAdapter row's image and text views, for either layout.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder {
	ImageView productImage;
	TextView nameText;
	TextView salesText;
	TextView priceText;
	TextView postageText;
}
