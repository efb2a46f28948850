/*
 * Holds the icon and square content layout of one guard cell.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;

import com.lordenia.eshop.common.view.SquareRelativeLayout;

final class GuardViewHolder {

    ImageView icon;

    SquareRelativeLayout contentLayout;
}
