// Stands in for com.tencent.TIMCallBack of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
