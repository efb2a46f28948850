/*
 * Holds the name, code and selection icon views of one bank row.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BankListHolder
{
    TextView nameView;
    TextView codeView;
    ImageView checkView;
}
