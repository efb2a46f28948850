// Stands in for com.tencent.callsdk.ILVIncomingNotification of Tencent's call SDK (not served by Maven
// Central): what the callee learns of a call placed to it.
package com.tencent.callsdk;

public class ILVIncomingNotification {
    private final String sponsor;
    private final String userInfo;
    private final long timeStamp = System.currentTimeMillis() / 1000;

    ILVIncomingNotification(String sponsor, String userInfo) {
        this.sponsor = sponsor;
        this.userInfo = userInfo;
    }

    public String getSender() {
        return sponsor;
    }

    public String getSponsorId() {
        return sponsor;
    }

    /** The caller's ILVCallOption.customParam. */
    public String getUserInfo() {
        return userInfo;
    }

    /** Seconds since the epoch. */
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "ILVIncomingNotification{sponsor=" + sponsor + ", userInfo=" + userInfo + "}";
    }
}
