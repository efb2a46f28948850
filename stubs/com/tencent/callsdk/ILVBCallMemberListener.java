// Stands in for com.tencent.callsdk.ILVBCallMemberListener of Tencent's call SDK (not served by Maven
// Central).
package com.tencent.callsdk;

public interface ILVBCallMemberListener {
    void onCameraEvent(String identifier, boolean on);

    void onMicEvent(String identifier, boolean on);
}
