package com.lordenia.eshop.imtencent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CryptoUtil;

/**
 * Chat options kept in the app's preferences.
 */
final class ChatSettings {

    private static ChatSettings instance;

    static synchronized ChatSettings getInstance() {
        if (instance == null) {
            instance = new ChatSettings();
        }
        return instance;
    }

    /** True when the user turned message notifications off (preference "key_chat_notify_off"). */
    final boolean isNotificationDisabled() {
        return CryptoUtil.getBoolean(AppStatus.getInstance(), "key_chat_notify_off", false);
    }
}
