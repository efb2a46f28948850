/*
 * Renders every group notice the same way: the fixed string message_prigroup_text replaces any
 * content, and createContent does nothing.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.view.View;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.liveabroad.R;
import com.tencent.TIMMessage;

/**
 * Group notice (join, quit...): shown as a centred "群消息" line instead of a bubble.
 */
public final class GroupTipsMessage extends Message {

    public GroupTipsMessage(TIMMessage message) {
        timMessage = message;
    }

    @Override
    public void createContent(Context context) {
    }

    @Override
    public void fillContent(MessageViewHolder viewHolder, Context context) {
        // clearView runs first, then both bubble panels are hidden so the row shows only the
        // system line.
        clearView(viewHolder);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(context.getString(R.string.message_prigroup_text));
    }
}
