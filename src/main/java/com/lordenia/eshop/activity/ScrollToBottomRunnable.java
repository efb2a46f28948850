/*
 * Selects the last row of the comment detail list, taken as its count minus one at the moment the
 * runnable runs.
 */
package com.lordenia.eshop.activity;

/**
 * 回复列表滚动到最后一条
 */
final class ScrollToBottomRunnable implements Runnable {
    private CommentDetailActivity activity;

    ScrollToBottomRunnable(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
