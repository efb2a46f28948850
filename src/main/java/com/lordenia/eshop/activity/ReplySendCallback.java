/*
 * Both callbacks are empty, so the send result has no effect; the activity argument is not kept.
 */
package com.lordenia.eshop.activity;

import com.tencent.TIMValueCallBack;

/**
 * 呼叫超时后发给对方的拒绝提示消息的发送结果，发送失败时忽略
 */
final class ReplySendCallback implements TIMValueCallBack {
    ReplySendCallback(MainActivity mainActivity) {
    }

    @Override
    public final void onError(int code, String desc) {
    }

    @Override
    public final void onSuccess(Object message) {
    }
}
