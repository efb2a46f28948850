/*
 * Holds the one text view of a list row.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

class TextViewHolder {
    TextView textView;
}
