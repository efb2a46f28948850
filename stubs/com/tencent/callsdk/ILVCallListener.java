// Stands in for com.tencent.callsdk.ILVCallListener of Tencent's call SDK (not served by Maven Central).
package com.tencent.callsdk;

public interface ILVCallListener {
    void onCallEstablish(int callId);

    /** endType 1: cancelled by the caller, 3: refused, 4: hung up, 5: callee busy. */
    void onCallEnd(int callId, int endType, String reason);

    void onException(int callId, int errCode, String errMsg);
}
