/*
 * Holds the views of either system message layout; only the fields of the chosen layout are
 * filled.
 */
package com.lordenia.eshop.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SystemMsgHolder
{
    TextView titleView;
    TextView timeView;
    TextView contentView;
    RelativeLayout detailLayout;
    View divider;
    TextView questionContentView;
    TextView questionTimeView;
}
