/*
 * Holds the avatar, forbid icon, nickname, live badge and distance views of one cell.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.SqualRoundImageView;

final class NearbyUserHolder {
    SqualRoundImageView iconView;
    ImageView forbidView;
    TextView nickView;
    ImageView liveInView;
    TextView distanceView;
}
