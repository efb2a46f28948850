/*
 * Clears the presenter's loading flag on either outcome, so the next loadMessages call is not
 * ignored, then logs the error or hands the page to the view.
 */
package com.lordenia.eshop.imtencent;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * Receives a page of history, newest first, for ChatPresenter.loadMessages.
 */
final class ChatHistoryCallback implements TIMValueCallBack {
    private ChatPresenter presenter;

    ChatHistoryCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int code, String desc) {
        presenter.loading = false;
        Log.e("ChatPresenter", "get message error " + desc);
    }

    @Override
    public final void onSuccess(Object arg) {
        presenter.loading = false;
        // The result is cast unchecked to a list of TIMMessage.
        presenter.view.showMessage((List<TIMMessage>) arg);
    }
}
