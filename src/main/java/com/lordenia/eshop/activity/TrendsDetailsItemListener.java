/*
 * Handles item events from the TrendsDetailsAdapter list on TrendsDetailsActivity. Tapping a
 * comment stores it as the reply target and focuses the reply input. Long-pressing a comment
 * offers a delete confirmation, and tapping an icon requests that user's info. Deleting itself is
 * done by DeleteCommentDialogListener, which reaches the activity through this listener's field.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.adapter.recycler.TrendsDetailsAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.TrendsItem.TrendsItemBeanInfo;
import com.lordenia.liveabroad.R;

final class TrendsDetailsItemListener implements TrendsDetailsAdapter.onItemDelListenr {
    /**
     * Package-visible so the dialog listeners built here can reach the activity.
     */
    final TrendsDetailsActivity activity;

    TrendsDetailsItemListener(TrendsDetailsActivity trendsDetailsActivity) {
        activity = trendsDetailsActivity;
    }

    @Override
    public void onTopClick(TrendsItemBeanInfo dynamic) {
        activity.fetchDialogData();
    }

    @Override
    public void onDelClick(TrendsItemBeanInfo dynamic) {

    }

    @Override
    public void onCommentItemClick(int dynamicid, int commentId, int replyAccountId, String nick) {
        // These fields stay set after the input is focused, so the next reply sent from the
        // activity can target this comment and user.
        activity.replyCommentId = commentId;
        activity.replyNick = nick;
        activity.replyAccountId = replyAccountId;
        activity.focusReplyInput();
    }

    @Override
    public void onLongCommentItemClick(final int dynamicId, final int commentId, final int userId, final int replyAccountId) {

        //如果评论的是自己的说说   和自己的评论   则可以删除
        if (replyAccountId == AppStatus.user.getUser_id() || userId == AppStatus.user.getUser_id()) {
            NotifyDialog dialog = new NotifyDialog();
            // The dialog has an empty title. Cancel does nothing, and OK deletes the long-pressed
            // comment.
            dialog.showWithButtons("", activity.getString(R.string.confirm_del_comment), activity.getString(R.string.cancel), activity.getString(R.string.ok), activity.getSupportFragmentManager(),
                    new CancelCommentDialogListener(this),
                    new DeleteCommentDialogListener(this, dynamicId, commentId)
            );
        }
    }

    @Override
    public void onIconClick(int account_id) {
        TrendsDetailsActivity.requestUserInfo(activity, account_id);
    }
}
