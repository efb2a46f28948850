// Stands in for com.tencent.callsdk.ILVCallConfig of Tencent's call SDK (not served by Maven Central).
package com.tencent.callsdk;

public class ILVCallConfig {
    ILVCallNotificationListener notificationListener;
    boolean autoBusy;

    public ILVCallConfig setNotificationListener(ILVCallNotificationListener listener) {
        notificationListener = listener;
        return this;
    }

    /** With auto-busy, a call to an account already in a call ends at once as busy (5). */
    public ILVCallConfig setAutoBusy(boolean autoBusy) {
        this.autoBusy = autoBusy;
        return this;
    }
}
