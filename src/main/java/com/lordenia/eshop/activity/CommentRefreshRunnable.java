/*
 * Restores TZCommentListActivity's pull-refresh header to its resting state when run.
 */
package com.lordenia.eshop.activity;

final class CommentRefreshRunnable implements Runnable{
    private TZCommentListActivity activity;
    CommentRefreshRunnable(TZCommentListActivity act){
        this.activity=act;
    }
    @Override
    public void run() {
        activity.pullRefreshView.resetHeader();
    }
}
