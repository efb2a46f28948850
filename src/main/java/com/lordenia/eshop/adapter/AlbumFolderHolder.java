/*
 * Holds the icon and two text views of one folder row.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumFolderHolder {
    public ImageView icon;
    public TextView nameView;
    public TextView countView;
}
