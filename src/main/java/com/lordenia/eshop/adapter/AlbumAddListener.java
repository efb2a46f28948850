/*
 * Handles clicks on the album's add tile by telling the static modify listener how many more
 * photos fit under a cap of ten, e.g. 3 photos gives onAdd(7).
 */
package com.lordenia.eshop.adapter;

import android.view.View;

final class AlbumAddListener implements View.OnClickListener {
    private MyAlbumAdapter adapter;

    AlbumAddListener(MyAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (MyAlbumAdapter.modifyListener != null) {
            MyAlbumAdapter.modifyListener.onAdd(10 - adapter.photos.size());
        }
    }
}
