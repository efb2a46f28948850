package com.lordenia.eshop.adapter;

import android.view.View;

/**
 * The report or delete button of the comment popup: it closes the popup, whose dismiss listener
 * then fades the anchor out. The row's position is not passed to the popup, so no request follows.
 */
final class CommentOperateClickListener implements View.OnClickListener {
    private TZCommentListAdapter adapter;
    private View button;

    CommentOperateClickListener(TZCommentListAdapter adapter, View button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        button.setEnabled(false);
        if (adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }
    }
}
