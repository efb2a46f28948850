/*
 * Caches a topic row's image, name and description views for reuse.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ZuantiViewHolder {
    ImageView icon;
    TextView name;
    TextView des;
}
