/*
 * Retargets the reply box in the comment detail screen to a tapped reply; other message codes are
 * ignored.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.util.CommonUtils;

/**
 * 消息1：点击某条回复时，把回复对象改为该回复（msg.obj 为 CommentItem）并弹出键盘
 */
final class ReplyHandler extends Handler {
    private CommentDetailActivity activity;

    ReplyHandler(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The cast assumes the sender put a CommentItem in msg.obj.
            CommentItem item = (CommentItem) msg.obj;
            // CommentSendCallback sends replyUserId as to_id and uses replyName for the new item;
            // after a successful send it resets all three fields to the main comment.
            activity.replyId = item.getComment_id();
            activity.replyUserId = item.getComment_userid();
            activity.replyName = item.getComment_name();
            activity.commentEdit.setHint("回复@" + item.getComment_name() + ":");
            // Focus is requested first so the soft keyboard opens for the comment box.
            activity.commentEdit.requestFocus();
            CommonUtils.showSoftKeyboard(activity);
        }
    }
}
