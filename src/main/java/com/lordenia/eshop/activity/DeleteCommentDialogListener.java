/*
 * Confirm-button listener for the delete-comment dialog. It keeps the post and comment ids
 * captured at long press. On any button click it passes them, together with the listener's
 * activity, to TrendsDetailsActivity.deleteComment.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class DeleteCommentDialogListener implements DialogInterface.OnClickListener {
    private TrendsDetailsItemListener listener;
    private int dynamicId;
    private int commentId;

    DeleteCommentDialogListener(TrendsDetailsItemListener listener, int dynamicId, int commentId) {
        this.listener = listener;
        this.dynamicId = dynamicId;
        this.commentId = commentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrendsDetailsActivity.deleteComment(listener.activity, dynamicId, commentId);
    }
}
