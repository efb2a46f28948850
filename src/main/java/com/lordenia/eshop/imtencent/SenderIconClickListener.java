package com.lordenia.eshop.imtencent;

import android.view.View;

/**
 * 头像点击: hands the sender's id to the message's icon listener.
 */
final class SenderIconClickListener implements View.OnClickListener {
    private Message message;

    SenderIconClickListener(Message message) {
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        message.onIconClick();
    }
}
