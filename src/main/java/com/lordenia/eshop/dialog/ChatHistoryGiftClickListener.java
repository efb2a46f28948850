/*
 * Gift-click handler for the chat history of a QavMessageDetailDialog. Whatever position is
 * clicked, it shows the same short toast, taking the chat_gift_click string from the dialog.
 */
package com.lordenia.eshop.dialog;

import android.widget.Toast;
import com.lordenia.eshop.imtencent.Message;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

/**
 * 点击礼物消息的 事件监听
 */
final class ChatHistoryGiftClickListener implements Message.OnGiftItemClickLister {

    private QavMessageDetailDialog chatFragment;

    ChatHistoryGiftClickListener(QavMessageDetailDialog chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onGiftClick(int position) {

        CommonUtils.showToast(chatFragment.getString(R.string.chat_gift_click), Toast.LENGTH_SHORT);

    }
}
