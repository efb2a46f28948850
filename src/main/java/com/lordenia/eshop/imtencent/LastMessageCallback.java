/*
 * Handles the recent-message fetch started by ConversationPresenter.loadConversations and passes
 * one message per conversation to the presenter's view.
 */
package com.lordenia.eshop.imtencent;

import android.util.Log;

import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

final class LastMessageCallback implements TIMValueCallBack {
    private ConversationPresenter presenter;

    LastMessageCallback(ConversationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int code, String desc) {//获取会话上次最后一条消息失败
        Log.e("ConversationPresenter", "get message error" + desc);

    }

    @Override
    public final void onSuccess(Object arg) {//获取会话上次最后一条消息成功

        List<TIMMessage> msgs = (List<TIMMessage>) arg;

            // An empty result leaves the view unchanged.
            if (msgs.size() > 0) {

                TIMMessage msg = msgs.get(0);
                // Picks the first message that is not a C2C single-custom-element message, the
                // kind the presenter hides. If every message is of that kind, the first one is
                // kept; for example [custom-only, text, image] yields the text message.
                for (int i = 0; i < msgs.size(); i++) {
                    if (msgs.get(i).getConversation().getType() == TIMConversationType.C2C
                            && msgs.get(i).getElementCount() == 1
                            && msgs.get(i).getElement(0).getType() == TIMElemType.Custom) {
                    } else {
                        msg = msgs.get(i);
                        break;
                    }
                }
                presenter.view.updateMessage(msg);
            }

    }
}
