// Stands in for com.tencent.callsdk.ILVCallNotification of Tencent's call SDK (not served by Maven
// Central). A plain stand-in: no in-call notification is ever sent here, so none reaches the listener.
package com.tencent.callsdk;

public class ILVCallNotification {
    private final int notifId;
    private final String sender;
    private final String userInfo;

    ILVCallNotification(int notifId, String sender, String userInfo) {
        this.notifId = notifId;
        this.sender = sender;
        this.userInfo = userInfo;
    }

    public int getNotifId() {
        return notifId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getSender() {
        return sender;
    }
}
