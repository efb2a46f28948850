// Stands in for com.tencent.ilivesdk.ILiveCallBack of Tencent's iLive SDK (not served by Maven Central).
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
