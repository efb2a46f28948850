/*
 * Opens a private chat when a row of the recent-conversations list is tapped. It reads the tapped
 * ConversationItem from the owning QavMessageDialog's conversations and opens a
 * QavMessageDetailDialog with that dialog's room, role and level fields. It then marks the
 * conversation read through TIMManager and reloads the list so the unread state refreshes.
 */
package com.lordenia.eshop.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.TIMManager;

final class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    private QavMessageDialog qavDialog;

    ConversationItemClickListener(QavMessageDialog dialog) {
        qavDialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QavMessageDetailDialog dialog = new QavMessageDetailDialog();
        // position indexes conversations directly, so the adapter must show this same list in the
        // same order.
        dialog.showDetailDialog(qavDialog.getFragmentManager(),qavDialog.conversations.get(position).getPeer(),qavDialog.conversations.get(position).getNick(),qavDialog.conversations.get(position).getHeadUrl(),qavDialog.roomId,qavDialog.isHost,qavDialog.chatroomId,qavDialog.myGuarderLevel,qavDialog.isManager,qavDialog.hostId);
        TIMManager.getInstance().getConversation(qavDialog.conversations.get(position).getType(), qavDialog.conversations.get(position).getPeer()).setReadMessage();
        qavDialog.conversationLoader.loadConversations();
    }

}
