/*
 * Forwards a tap on a conversation avatar to the adapter's iconClickListener, if one is set. It
 * passes the sender for group conversations and the peer id for other conversations, together with
 * the row position captured at construction.
 */
package com.lordenia.eshop.imtencent;

import android.view.View;

import com.tencent.TIMConversationType;

final class ConversationIconClickListener implements View.OnClickListener
{
    private RecentListAdapter adapter;
    private ConversationItem  item;
    private int               position;

    ConversationIconClickListener(RecentListAdapter adapter, ConversationItem item, int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.iconClickListener != null)
        {
            adapter.iconClickListener.onIconclick(
                    item.getType() == TIMConversationType.Group ? item.getSender() : item
                            .getPeer(), position);
        }

    }
}
