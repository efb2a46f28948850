/*
 * Collapses the chat input panel to ChatInputMode.NONE whenever a finger goes down on the message
 * list. It returns false so the list still gets the touch for scrolling and long presses.
 */
package com.lordenia.eshop.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.lordenia.eshop.imtencent.ChatInputMode;

final class ChatTouchListener implements View.OnTouchListener {
    private ChatFragment chatFragment;

    ChatTouchListener(ChatFragment fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent
            event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                chatFragment.inputPanel.switchInputMode(ChatInputMode.NONE);
                break;
            default:
                break;
        }
        return false;
    }
}
