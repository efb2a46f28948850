/*
 * Caches the header, price, action-button and product-container views of one order row.
 */
package com.lordenia.eshop.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class OrderViewHolder {
    TextView orderNo, state, logistics, size, allPrice, postage, status;
    LinearLayout productsLayout;
}
