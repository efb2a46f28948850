package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.SquareRelativeLayout;

/**
 * Caches the vehicle icon, name and frame so recycled cells skip lookup.
 */
final class VehicleHolder
{
    ImageView iconView;
    TextView nameView;
    SquareRelativeLayout contentLayout;
}
