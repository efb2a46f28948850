// Stands in for com.tencent.TIMMessageStatus of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
