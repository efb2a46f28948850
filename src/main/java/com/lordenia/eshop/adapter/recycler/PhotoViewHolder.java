/*
 * Caches the SquareImageView of one photo row and hands the adapter to BaseRecyclerHolder.
 */
package com.lordenia.eshop.adapter.recycler;

import android.view.View;

import com.lordenia.eshop.common.view.SquareImageView;
import com.lordenia.liveabroad.R;

final class PhotoViewHolder extends BaseRecyclerHolder {

    SquareImageView image;

    public PhotoViewHolder(PhotoAdapter adapter, View itemView) {
        super(adapter,itemView);
        image = (SquareImageView) itemView.findViewById(R.id.imageView);
    }
}
