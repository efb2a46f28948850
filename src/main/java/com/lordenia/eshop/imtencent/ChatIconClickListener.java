/*
 * Passes a message's icon tap to ChatActivity.onIconClick, sending the tapped index and always 0
 * as the second argument.
 */
package com.lordenia.eshop.imtencent;

final class ChatIconClickListener implements Message.OnIconItemClickLister {
    private ChatActivity activity;

    ChatIconClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIconclick(int index) {
       activity.onIconClick(index, 0);
    }
}
