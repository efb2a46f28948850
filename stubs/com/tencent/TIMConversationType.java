// Stands in for com.tencent.TIMConversationType of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}
