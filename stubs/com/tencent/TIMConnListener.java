// Stands in for com.tencent.TIMConnListener of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
