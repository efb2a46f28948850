// Stands in for com.tencent.callsdk.ILVIncomingListener of Tencent's call SDK (not served by Maven Central).
package com.tencent.callsdk;

public interface ILVIncomingListener {
    void onNewIncomingCall(int callId, int callType, ILVIncomingNotification notification);
}
