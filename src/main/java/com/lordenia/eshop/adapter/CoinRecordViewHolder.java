/*
 * Caches the date, product-name and coin-amount views of one coin record row.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

final class CoinRecordViewHolder {
    TextView dateText;
	TextView proNameText;
    TextView coinNumText;
}
