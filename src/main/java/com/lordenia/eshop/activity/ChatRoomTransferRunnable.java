/*
 * Closes the room-switch prompt if it is still showing, then opens QavAvActivity with a one-item
 * list built from the target chat item.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;

import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;

import java.util.ArrayList;

/**
 * 切换直播间：关闭切换提示框后进入目标直播间
 */
final class ChatRoomTransferRunnable implements Runnable {
    private MainActivity activity;
    private MessageDialog loadingDialog;
    private ChatListItem item;

    ChatRoomTransferRunnable(MainActivity mainActivity, MessageDialog dialog, ChatListItem chatListItem) {
        activity = mainActivity;
        loadingDialog = dialog;
        item = chatListItem;
    }

    @Override
    public final void run() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The player screen takes a list plus a start position, so the single room is wrapped in a
        // list and position 0 selects it. Only the chat id and the user icon are copied over.
        ArrayList<QavAvItem> list = new ArrayList<QavAvItem>();
        QavAvItem avItem = new QavAvItem();
        avItem.setQavid(item.getChat_id());
        avItem.setUserIcon(item.getUser_icon());
        list.add(avItem);
        activity.startActivity(new Intent(activity, QavAvActivity.class)
                .putExtra("position", 0)
                .putExtra("data", list));
    }
}
