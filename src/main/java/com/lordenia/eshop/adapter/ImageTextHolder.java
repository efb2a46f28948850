/*
 * Holds one icon view and three text views of a list row.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder
{
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    TextView extraView;
}
