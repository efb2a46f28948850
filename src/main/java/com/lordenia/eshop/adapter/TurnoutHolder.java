/*
 * Holds the amount text view of one grid cell.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

final class TurnoutHolder
{
    TextView amountView;
}
