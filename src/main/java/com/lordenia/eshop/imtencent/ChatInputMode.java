package com.lordenia.eshop.imtencent;

/**
 * Input modes of ChatInput: which panel under the text field is open.
 */
public final class ChatInputMode {
    public static final int NONE = 0;
    public static final int TEXT = 1;
    public static final int VOICE = 2;
    public static final int EMOJI = 3;
    public static final int MORE = 4;

    private ChatInputMode() {
    }
}
