/*
 * Caches the face ImageView of one inflated item_face row for reuse.
 */
package com.lordenia.eshop.imtencent;

import android.widget.ImageView;

final class FaceViewHolder {
    public ImageView icon;
}
