package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenia.eshop.imtencent.ChatActivity;
import com.tencent.TIMConversationType;

/**
 * Handles taps on the conversation list. What a tap does depends on the activity's editMode and
 * msgType.
 */
final class PriMsgItemClickListener implements AdapterView.OnItemClickListener {

    private MyPriMsgActivity activity;

    PriMsgItemClickListener(MyPriMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                                  int paramInt, long paramLong) {
        // In edit mode a tap flips the row's enabled flag. That flag marks the row for deletion.
        // The list is then redrawn and the select-all state is updated.
        if (activity.editMode == 1) {
            activity.conversations.get(paramInt).setEnabled(!activity.conversations.get(paramInt).isEnabled());
            activity.recentAdapter.notifyDataSetChanged();
            activity.updateSelectAllState();
        } else {
            if (activity.msgType == 1) {
                Intent localIntent0 = new Intent(activity, ChatActivity.class);
                // CLEAR_TOP clears any activities above an existing ChatActivity instead of
                // stacking a new one on top.
                localIntent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                localIntent0.putExtra("chatType", activity.msgType == 1 ?
                        TIMConversationType.C2C :
                        TIMConversationType.Group);
                localIntent0.putExtra("userName", activity.conversations.get(paramInt).getPeer());
                localIntent0.putExtra("userNick", activity.conversations.get(paramInt).getNick());
                localIntent0.putExtra("userHeadUrl", activity.conversations.get(paramInt).getHeadUrl());
                // Request code 1 keeps the chat result apart from the delete dialog's code 2.
                activity.startActivityForResult(localIntent0, 1);
            } else {
                activity.selectedPosition = paramInt;
                MyPriMsgActivity.requestFansInfo(activity, activity.conversations.get(paramInt).getHostId());
            }
        }
    }
}
