/*
 * Holds the banner ImageView of a RecyclerQavAdapter banner row. It is found once by id in the
 * inflated row, and binding then loads a picture into it.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lordenia.liveabroad.R;

/**
 * Banner row of RecyclerQavAdapter (mall_item_banner).
 */
final class BannerViewHolder extends RecyclerView.ViewHolder {

    ImageView bannerImage;

    BannerViewHolder(View itemView) {
        super(itemView);
        bannerImage = (ImageView) itemView.findViewById(R.id.ivBanner);
    }
}
