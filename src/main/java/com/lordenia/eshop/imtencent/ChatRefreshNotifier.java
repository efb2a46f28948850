package com.lordenia.eshop.imtencent;

import java.util.Observable;

/**
 * Tells the open chat and conversation views to reload, e.g. after conversations changed outside
 * them.
 */
public final class ChatRefreshNotifier extends Observable {

    private static volatile ChatRefreshNotifier instance;

    private ChatRefreshNotifier() {
    }

    public static ChatRefreshNotifier getInstance() {
        if (instance == null) {
            synchronized (ChatRefreshNotifier.class) {
                if (instance == null) {
                    instance = new ChatRefreshNotifier();
                }
            }
        }
        return instance;
    }
}
