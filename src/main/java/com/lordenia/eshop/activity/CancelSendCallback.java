/*
 * Receives the result of sending a call-cancel message through the Tencent IM SDK; both success
 * and error are ignored.
 */
package com.lordenia.eshop.activity;

import com.tencent.TIMValueCallBack;

/**
 * 通话取消消息的发送结果，发送失败时忽略
 */
final class CancelSendCallback implements TIMValueCallBack {
    CancelSendCallback(MainActivity mainActivity) {
    }

    @Override
    public final void onError(int code, String desc) {
    }

    @Override
    public final void onSuccess(Object message) {
    }
}
