package com.lordenia.eshop.imtencent;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.Observable;
import java.util.Observer;

/**
 * Drives one chat view: loads the history 20 messages at a time, sends messages, keeps the draft
 * and forwards new messages of this conversation from MessageDispatcher.
 */
public final class ChatPresenter implements Observer {

    private static final int PAGE_SIZE = 20;

    ChatView view;
    private TIMConversation conversation;
    /** True while a history page is being fetched, so scrolling does not ask twice. */
    boolean loading;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** Starts listening, loads the newest page and shows a saved draft. */
    public final void attach() {
        MessageDispatcher.getInstance().addObserver(this);
        ChatRefreshNotifier.getInstance().addObserver(this);
        loadMessages(null);
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    public final void detach() {
        MessageDispatcher.getInstance().deleteObserver(this);
        ChatRefreshNotifier.getInstance().deleteObserver(this);
    }

    /** Loads the page older than last; null loads the newest one. */
    public final void loadMessages(TIMMessage last) {
        if (loading) {
            return;
        }
        loading = true;
        conversation.getMessage(PAGE_SIZE, last, new ChatHistoryCallback(this));
    }

    /** Sends the message and shows it at once; the result reaches the view through ChatSendCallback. */
    public final void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new ChatSendCallback(this, message));
        MessageDispatcher.getInstance().dispatchMessage(message);
    }

    /** Sends again without showing a second row, e.g. a gift or reward message already listed. */
    public final void resendMessage(TIMMessage message) {
        conversation.sendMessage(message, new ChatSendCallback(this, message));
    }

    /** Keeps the elements of message as the draft; null clears it. */
    public final void saveDraft(TIMMessage message) {
        TIMMessageDraft draft = null;
        if (message != null) {
            draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
        }
        conversation.setDraft(draft);
    }

    public final void markRead() {
        conversation.setReadMessage();
    }

    @Override
    public final void update(Observable o, Object arg) {
        if (o instanceof MessageDispatcher) {
            TIMMessage msg = (TIMMessage) arg;
            // A null message only refreshes the rows shown.
            if (msg == null) {
                view.showMessage((TIMMessage) null);
            } else if (msg.getConversation() != null
                    && msg.getConversation().getType() == conversation.getType()
                    && msg.getConversation().getPeer().equals(conversation.getPeer())) {
                view.showMessage(msg);
                markRead();
            }
        } else if (o instanceof ChatRefreshNotifier) {
            view.clearAllMessage();
            loadMessages(null);
        }
    }
}
