/*
 * Deletes every conversation marked enabled in MyPriMsgActivity's list through TIMManager, by type
 * and peer. It then asks the conversation presenter to reload the list.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

import com.lordenia.eshop.imtencent.ConversationItem;
import com.tencent.TIMManager;

final class PriMsgDeleteConfirmListener implements DialogInterface.OnClickListener {

    private MyPriMsgActivity activity;

    PriMsgDeleteConfirmListener(MyPriMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Enabled means selected here: in edit mode, a tap or long press on a row flips this flag.
        for (int i = activity.conversations.size() - 1; i >= 0; i--) {
            if (activity.conversations.get(i).isEnabled()) {
                TIMManager.getInstance().deleteConversation(
                        activity.conversations.get(i).getType(),
                        activity.conversations.get(i).getPeer());
            }
        }
        // Reloads once, after a delete has been requested for every selected entry.
        activity.conversationPresenter.loadConversations();
    }
}
