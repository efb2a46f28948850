// Stands in for com.tencent.callsdk.ILVCallNotificationListener of Tencent's call SDK (not served by
// Maven Central).
package com.tencent.callsdk;

public interface ILVCallNotificationListener {
    void onRecvNotification(int callId, ILVCallNotification notification);
}
