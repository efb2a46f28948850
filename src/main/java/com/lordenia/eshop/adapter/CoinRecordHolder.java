/*
 * Holds the four text views of one coin record row.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

final class CoinRecordHolder {
    TextView dateView;
    TextView productNameView;
    TextView coinNumView;
    TextView flagView;
}
