/*
 * Dialog button listener that does nothing; the activity passed to its constructor is not kept.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class PriMsgDeleteCancelListener implements DialogInterface.OnClickListener {

    PriMsgDeleteCancelListener(MyPriMsgActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface di, int i) { }
}
