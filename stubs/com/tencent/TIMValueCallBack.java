// Stands in for com.tencent.TIMValueCallBack of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
