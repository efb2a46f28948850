/*
 * Contract for a conversation list screen: filled from TIMConversation objects, then updated per
 * message, refreshed, or trimmed by identifier.
 */
package com.lordenia.eshop.imtencent;

import com.lordenia.eshop.presenters.viewinface.MvpView;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

import java.util.List;

public interface ConversationView extends MvpView {
    void initView(List<TIMConversation> conversationList);

    void updateMessage(TIMMessage message);

    void refresh();

    void removeConversation(String identify);
}
