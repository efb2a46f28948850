/*
 * Receives a finished folder cover load and writes it into the adapter's bitmap cache at the row
 * position given at construction.
 */
package com.lordenia.eshop.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordenia.eshop.util.ImgCallBack;

final class AlbumFolderImageCallback implements ImgCallBack {
    private AlbumFolderAdapter adapter;
    private int position;

    AlbumFolderImageCallback(AlbumFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void resultImgCall(ImageView imageView, Bitmap bitmap) {
        // A null result is stored too, so the slot stays empty and the next bind of this row
        // starts another load.
        adapter.bitmaps[position] = bitmap;
        if (bitmap != null) {
            // The image view passed back by the loader is the one handed in at request time; if
            // the row has since been reused for another folder, this bitmap lands there.
            imageView.setImageBitmap(bitmap);
        }
    }
}
