/*
 * Binds PhotoInfo items from BaseRecyclerAdapter to square image rows. Each bind passes the
 * photo's photo_path to ImageLoader2, with a gray placeholder drawable and the sizes 300 and 300.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.PhotoList;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

public final class PhotoAdapter extends BaseRecyclerAdapter<PhotoList.PhotoInfo> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        // The view is inflated against the parent but not attached to it, because the RecyclerView
        // adds it itself. Inflating against the parent still lets the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        RecyclerView.ViewHolder holder = new PhotoViewHolder(this,view);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, PhotoList.PhotoInfo photo) {
        // Any other holder type gets nothing bound here.
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder itemHolder = (PhotoViewHolder) holder;
            ImageLoader2.loadImage(itemHolder.image.getContext(), itemHolder.image, photo.photo_path, R.drawable.default_gray, 300, 300);
        }
    }
}
