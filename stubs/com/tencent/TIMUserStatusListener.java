// Stands in for com.tencent.TIMUserStatusListener of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
