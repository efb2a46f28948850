package com.lordenia.eshop.imtencent;

import android.content.Context;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.tencent.TIMMessage;

/**
 * A message made of a custom element only. Its JSON carries "userAction"; 14 is the typing notice.
 */
public final class SystemMessage extends Message {

    private static final int ACTION_TYPING = 14;

    private MessageType type;

    public SystemMessage(TIMMessage message) {
        timMessage = message;
        type = getCustomData().optInt("userAction") == ACTION_TYPING ? MessageType.TYPING : MessageType.INVALID;
    }

    public MessageType getType() {
        return type;
    }

    @Override
    public void createContent(Context context) {
    }

    /** Not shown as a bubble: the row is only cleared. */
    @Override
    public void fillContent(MessageViewHolder viewHolder, Context context) {
        clearView(viewHolder);
    }
}
