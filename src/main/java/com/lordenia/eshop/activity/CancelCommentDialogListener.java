/*
 * Cancel-button listener for the delete-comment dialog. It ignores its constructor argument and
 * does nothing on click.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class CancelCommentDialogListener implements DialogInterface.OnClickListener {
    CancelCommentDialogListener(TrendsDetailsItemListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
