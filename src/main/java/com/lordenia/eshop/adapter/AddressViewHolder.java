package com.lordenia.eshop.adapter;

import android.widget.TextView;

/**
 * Row views of AddressDataAdapter, kept in the row's tag.
 */
final class AddressViewHolder {
    TextView textView;
}
