/*
 * Caches the time and content views of one tracking row for reuse.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

final class ExpressDetailViewHolder {
    TextView timeView;
    TextView contentView;
}
