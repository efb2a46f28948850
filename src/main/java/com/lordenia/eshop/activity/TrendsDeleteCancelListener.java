/*
 * Dialog button listener that does nothing; the TrendsItemActionListener passed to its constructor
 * is not kept.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class TrendsDeleteCancelListener implements DialogInterface.OnClickListener {

    TrendsDeleteCancelListener(TrendsItemActionListener listener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) { }
}
