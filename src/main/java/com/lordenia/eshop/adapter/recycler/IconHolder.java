/*
 * Plain holder keeping a single icon view reference, with no behavior.
 */
package com.lordenia.eshop.adapter.recycler;

import android.widget.ImageView;

public class IconHolder {

    ImageView icon;

}
