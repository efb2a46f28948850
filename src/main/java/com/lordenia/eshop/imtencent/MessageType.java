package com.lordenia.eshop.imtencent;

/**
 * Kinds of custom-only messages: TYPING is the peer's "typing" notice, INVALID anything else.
 * Neither is listed in a chat.
 */
public enum MessageType {
    TYPING,
    INVALID
}
