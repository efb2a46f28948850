/*
 * Holds the thumbnail and checkbox of one picker cell.
 */
package com.lordenia.eshop.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

final class ImagePickHolder {
    ImageView image;
    CheckBox checkBox;
}
