/*
 * Pages in older chat history. It records the first visible row on every scroll event. When
 * scrolling stops with row 0 at the top, it asks the fragment's conversation for messages older
 * than the list's first entry, or passes null when the list is empty.
 */
package com.lordenia.eshop.fragment;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener {
    private ChatFragment chatFragment;
    private int firstVisibleItem;

    ChatScrollListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    //更新当前可视的ITEM
    @Override
    public final void onScroll(AbsListView v, int i, int i1, int i2) {
        // i is the first visible position; the other counts are not needed.
        firstVisibleItem = i;
    }


    //滑动时状态的改变
    @Override
    public final void onScrollStateChanged(AbsListView v, int scrollState) {
        switch (scrollState) {
            //是当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //判断滚动到顶部
                if (firstVisibleItem == 0) {
                    chatFragment.conversation.loadMessages(chatFragment.messages.size() > 0 ? chatFragment.messages.get(0).getTIMMessage() : null);
                }
                break;
            default:
                break;
        }
    }
}
