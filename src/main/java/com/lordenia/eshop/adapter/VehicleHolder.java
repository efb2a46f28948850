package com.lordenia.eshop.adapter;

import android.widget.ImageView;

import com.lordenia.eshop.common.view.SquareRelativeLayout;

/**
 * Caches the vehicle icon and frame so recycled cells skip lookup.
 */
final class VehicleHolder
{
    ImageView iconView;
    SquareRelativeLayout contentLayout;
}
