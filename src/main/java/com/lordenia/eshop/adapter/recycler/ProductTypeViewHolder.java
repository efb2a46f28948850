package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lordenia.liveabroad.R;

/**
 * Row of RecyclerProductTypeAdapter (one of the protype_* layouts). A layout may hold fewer than
 * four pictures; the missing ones stay null.
 */
final class ProductTypeViewHolder extends RecyclerView.ViewHolder {

    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;

    ProductTypeViewHolder(RecyclerProductTypeAdapter adapter, View itemView, int viewType) {
        super(itemView);
        image1 = (ImageView) itemView.findViewById(R.id.icon_1);
        image2 = (ImageView) itemView.findViewById(R.id.icon_2);
        image3 = (ImageView) itemView.findViewById(R.id.icon_3);
        image4 = (ImageView) itemView.findViewById(R.id.icon_4);
    }
}
