// Stands in for com.tencent.callsdk.ILVCallOption of Tencent's call SDK (not served by Maven Central).
package com.tencent.callsdk;

public class ILVCallOption {
    private final String hostId;
    private String callTips;
    private String role;
    String customParam;
    ILVBCallMemberListener memberListener;
    int callType = 2;

    public ILVCallOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVCallOption callTips(String tips) {
        callTips = tips;
        return this;
    }

    public ILVCallOption controlRole(String role) {
        this.role = role;
        return this;
    }

    /** Handed to the callee as ILVIncomingNotification.getUserInfo(). */
    public ILVCallOption customParam(String param) {
        customParam = param;
        return this;
    }

    public ILVCallOption setMemberListener(ILVBCallMemberListener listener) {
        memberListener = listener;
        return this;
    }

    /** 1 audio, 2 video. */
    public ILVCallOption setCallType(int type) {
        callType = type;
        return this;
    }
}
