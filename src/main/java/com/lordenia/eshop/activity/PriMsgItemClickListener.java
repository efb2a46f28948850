/*
 * Handles taps on the conversation list in MyPriMsgActivity. In edit mode 1 a tap flips the row's
 * enabled flag, which marks it for deletion, then redraws the list and updates the select-all
 * state. Outside edit mode, when msgType is 1 the tap opens ChatActivity for that peer with its
 * nick and head URL, under request code 1. For any other msgType it remembers the position and
 * requests fans info for the row's host id.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenia.eshop.imtencent.ChatActivity;
import com.tencent.TIMConversationType;

final class PriMsgItemClickListener implements AdapterView.OnItemClickListener {

    private MyPriMsgActivity activity;

    PriMsgItemClickListener(MyPriMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        if (activity.editMode == 1) {
            activity.conversations.get(position).setEnabled(!activity.conversations.get(position).isEnabled());
            activity.recentAdapter.notifyDataSetChanged();
            activity.updateSelectAllState();
        } else {
            if (activity.msgType == 1) {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This branch only runs when msgType is 1, so chatType is always C2C here.
                intent.putExtra("chatType", activity.msgType == 1 ?
                        TIMConversationType.C2C :
                        TIMConversationType.Group);
                intent.putExtra("userName", activity.conversations.get(position).getPeer());
                intent.putExtra("userNick", activity.conversations.get(position).getNick());
                intent.putExtra("userHeadUrl", activity.conversations.get(position).getHeadUrl());
                activity.startActivityForResult(intent, 1);
            } else {
                activity.selectedPosition = position;
                MyPriMsgActivity.requestFansInfo(activity, activity.conversations.get(position).getHostId());
            }
        }
    }
}
