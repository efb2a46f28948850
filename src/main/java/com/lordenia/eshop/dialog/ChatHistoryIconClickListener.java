/*
 * Avatar-click handler for chat history that asks the QavMessageDetailDialog to load its peer's
 * user info.
 */
package com.lordenia.eshop.dialog;

import com.lordenia.eshop.imtencent.Message;

/**
 * <p>
 * 点击头像 事件监听
 */
final class ChatHistoryIconClickListener implements Message.OnIconItemClickLister {

    private QavMessageDetailDialog chatFragment;

    ChatHistoryIconClickListener(QavMessageDetailDialog chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onIconclick(int position) {
        // Uses the dialog's peerAccountId rather than the clicked position. The id must be a
        // decimal integer string, or parseInt throws NumberFormatException.
        chatFragment.requestUserInfo(Integer.parseInt(chatFragment.peerAccountId));
    }
}
