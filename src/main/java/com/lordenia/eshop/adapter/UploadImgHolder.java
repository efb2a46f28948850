/*
 * Holds the image view of one upload grid cell.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;

final class UploadImgHolder {
    ImageView image;
}
