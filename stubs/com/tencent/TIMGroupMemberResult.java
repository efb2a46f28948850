// Stands in for com.tencent.TIMGroupMemberResult of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    /** 1: done, 2: the user was not a member. */
    public long getResult() {
        return result;
    }
}
