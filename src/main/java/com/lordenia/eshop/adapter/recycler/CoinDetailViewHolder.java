/*
 * Caches the four row TextViews that CoinDetailAdapter keeps in each row's tag.
 */
package com.lordenia.eshop.adapter.recycler;

import android.widget.TextView;

final class CoinDetailViewHolder {

    TextView priceText, statusText, dateText, labelText;
}
