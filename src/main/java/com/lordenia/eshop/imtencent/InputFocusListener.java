package com.lordenia.eshop.imtencent;

import android.view.View;

/**
 * Focusing the text field switches the input to text mode, closing the emoticon and more panels.
 */
final class InputFocusListener implements View.OnFocusChangeListener {
    private ChatInput input;

    InputFocusListener(ChatInput input) {
        this.input = input;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            input.setInputMode(ChatInputMode.TEXT);
        }
    }
}
