/*
 * Holds the icon and four text views of one product row.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductHolder
{
    ImageView iconView;
    TextView orderNoView;
    TextView nameView;
    TextView priceView;
    TextView awardMoneyView;
}
