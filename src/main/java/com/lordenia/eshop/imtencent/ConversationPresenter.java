/*
 * Loads the conversation list for a view and passes live message events to it, filtered by the
 * mode given at construction. Construction subscribes to MessageDispatcher and
 * ChatRefreshNotifier, so unregister must be called when the view goes away to stop the callbacks.
 * loadConversations hands the filtered list to the view at once. Each conversation's recent
 * messages arrive later through LastMessageCallback, which updates the same view. Incoming
 * messages pass the same filters as loaded conversations before they reach the view.
 */
package com.lordenia.eshop.imtencent;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class ConversationPresenter
        implements Observer {

    /**
     * Package-visible so that LastMessageCallback can call updateMessage on it.
     */
    ConversationView view;
    // 1: 只显示单聊, 2: 只显示群聊
    private int type = 1;
    /**
     * 初始化会话界面显示
     */
    public ConversationPresenter(ConversationView view, int chat_type_all) {
        MessageDispatcher.getInstance().addObserver(this);
        ChatRefreshNotifier.getInstance().addObserver(this);
        this.view = view;

        // A value of 1 keeps only C2C and 2 keeps only Group. Any other value skips both type
        // checks, so C2C and Group conversations are both kept, while System ones are still
        // dropped.
        this.type = chat_type_all;
    }

    public final void unregister() {
        MessageDispatcher.getInstance().deleteObserver(this);
        ChatRefreshNotifier.getInstance().deleteObserver(this);
    }

    /**
     * 加载所有会话
     */

    public final void loadConversations() {
        // A conversation is dropped if it is a System conversation, falls outside the mode's type,
        // or is a Group whose peer id lacks the substring @2.
        List<TIMConversation> conversionList = TIMManager.getInstance().getConversionList();
        List<TIMConversation> l = new ArrayList<TIMConversation>();

        for (TIMConversation conversation : conversionList) {
            if (conversation.getType() == TIMConversationType.System) {
                continue;
            }
            if (type == 1
                    && conversation.getType() != TIMConversationType.C2C) {
                continue;
            }
            if (type == 2
                    && conversation.getType() != TIMConversationType.Group) {
                continue;
            }
            if (conversation.getType() == TIMConversationType.Group
                    && conversation.getPeer().indexOf("@2") == -1) {
                continue;
            }
            l.add(conversation);
            // Fetches up to 20 recent messages asynchronously. The callback, not this loop, fills
            // in the preview, so initView below runs before any of the fetches return.
            conversation.getMessage(20, null, new LastMessageCallback(this));
        }
        view.initView(l);
    }

    @Override
    public final void update(Observable o, Object arg) {

        if (o instanceof MessageDispatcher) {
            TIMMessage msg = (TIMMessage) arg;
            if (msg != null) {
                if (msg.getConversation().getType() == TIMConversationType.System) {
                    return;
                }

                if (type == 1
                        && msg.getConversation().getType() != TIMConversationType.C2C) {
                    return;
                }

                if (type == 2
                        && msg.getConversation().getType() != TIMConversationType.Group) {
                    return;
                }

                if (msg.getConversation().getType() == TIMConversationType.Group
                        && msg.getConversation().getPeer().indexOf("@2") == -1) {
                    return;
                }

                // A C2C message made of one custom element is not shown; it only marks its
                // conversation as read. Every other message that passed the filters goes to
                // updateMessage.
                if (msg.getConversation().getType() == TIMConversationType.C2C
                        && msg.getElementCount() == 1
                        && msg.getElement(0).getType() == TIMElemType.Custom) {
                    TIMConversation conversation = msg.getConversation();
                    conversation.setReadMessage();
                } else {
                    view.updateMessage(msg);
                }
            }
        } else if (o instanceof ChatRefreshNotifier) {
            // A refresh notification uses no argument; the view reloads itself.
            view.refresh();
        }
    }
}
