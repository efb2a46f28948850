/*
 * Loads older chat history when the user stops scrolling at the top of a chat list. onScroll
 * records the first visible position, and onScrollStateChanged reads it once scrolling goes idle,
 * passing the oldest loaded message to the dialog's chatPresenter as the anchor.
 */
package com.lordenia.eshop.dialog;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener {
    private int firstVisibleItem;
    private QavMessageDetailDialog detailDialog;

    ChatScrollListener(QavMessageDetailDialog d) {
        detailDialog = d;
    }

    @Override
    public void onScroll(AbsListView view, int mFirstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = mFirstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (firstVisibleItem == 0) {
                // With no messages loaded yet, the anchor is null.
                detailDialog.chatPresenter.loadMessages(detailDialog.messages.size()>0 ? detailDialog.messages.get(0).getTIMMessage() : null);
            }
        }
    }
}
