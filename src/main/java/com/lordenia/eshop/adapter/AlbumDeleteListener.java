/*
 * Handles a photo cell's delete click by reporting the photo and its index in the adapter's list
 * to the static modify listener.
 */
package com.lordenia.eshop.adapter;

import android.view.View;

final class AlbumDeleteListener implements View.OnClickListener {
    private AlbumPhotoViewHolder holder;
    private MyAlbumAdapter adapter;

    AlbumDeleteListener(MyAlbumAdapter adapter, AlbumPhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (MyAlbumAdapter.modifyListener != null) {
            int tempPosition = holder.getAdapterPosition();
            // Below ten photos the adapter position is one higher than the list index, e.g.
            // position 4 maps to photo 3; at ten it is used as is.
            if (adapter.photos.size() < 10) {
                tempPosition--;
            }
            MyAlbumAdapter.modifyListener.onDel(adapter.photos.get(tempPosition), tempPosition);
        }
    }
}
