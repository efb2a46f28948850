/*
 * Handles an avatar click in a QavMessageDetailDialog chat by requesting user info for the
 * dialog's peer, whichever position was clicked.
 */
package com.lordenia.eshop.dialog;

import com.lordenia.eshop.imtencent.Message;

/**
 * 点击头像 事件监听
 */
final class ChatIconClickListener implements Message.OnIconItemClickLister {

    private QavMessageDetailDialog chatFragment;

    ChatIconClickListener(QavMessageDetailDialog chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onIconclick(int position) {
        // peerAccountId must parse as an int; otherwise NumberFormatException is thrown before any
        // request is made.
        chatFragment.requestUserInfo(Integer.parseInt(chatFragment.peerAccountId));
    }
}
