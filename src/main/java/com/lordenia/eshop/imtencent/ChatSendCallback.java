package com.lordenia.eshop.imtencent;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * Result of sending one chat message. Either way the rows are refreshed so the status shows.
 */
final class ChatSendCallback implements TIMValueCallBack {
    private ChatPresenter presenter;
    private TIMMessage message;

    ChatSendCallback(ChatPresenter presenter, TIMMessage message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void onError(int code, String desc) {
        presenter.view.onSendMessageFail(code, desc, message);
        presenter.view.showMessage((TIMMessage) null);
    }

    @Override
    public final void onSuccess(Object arg) {
        presenter.view.onSendMessageSuccess(message);
        presenter.view.showMessage((TIMMessage) null);
    }
}
