/*
 * Holds the topic name text view of one row.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

final class TopicHolder
{
    TextView nameView;
}
