/*
 * Receives the result of the tag-add request; it builds a text from the success flag and the
 * result status, with a null result shown as null.
 */
package com.lordenia.eshop.activity;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * 未登录用户添加推送标签 "unregister" 的结果，只记录不处理
 */
final class PushTagCallback implements TagManager.TCallBack {
    /**
     * The activity argument is not kept.
     */
    PushTagCallback(MainActivity mainActivity) {
    }

    @Override
    public final void onMessage(boolean isSuccess, ITagManager.Result result) {
        new StringBuilder("add tag unregister:").append(isSuccess).append("-")
                .append(result == null ? null : result.status);
    }
}
