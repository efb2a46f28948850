// Stands in for com.tencent.TIMFriendResult of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public class TIMFriendResult {
    private final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifer() {
        return identifier;
    }
}
