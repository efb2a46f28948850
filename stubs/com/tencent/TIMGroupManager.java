// Stands in for com.tencent.TIMGroupManager of Tencent's IM SDK (not served by Maven Central): group
// membership of this process's accounts, in memory. There is no group server: any group id exists,
// and an account that joins a group or opens its conversation takes part in it.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    Set<String> members(String groupId) {
        Set<String> m = groups.get(groupId);
        if (m == null) groups.put(groupId, m = new HashSet<String>());
        return m;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    /** Error 10013 when the current account is already a member. */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack cb) {
        if (me() == null) TIMManager.fail(cb, 6014, "not logged in");
        else if (!members(groupId).add(me())) TIMManager.fail(cb, 10013, "already a group member");
        else TIMManager.post(new Runnable() {
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** Error 10007 when the current account is not a member. */
    public void quitGroup(String groupId, final TIMCallBack cb) {
        if (!members(groupId).remove(me())) TIMManager.fail(cb, 10007, "not a group member");
        else TIMManager.post(new Runnable() {
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void deleteGroupMember(String groupId, List<String> users,
                                  final TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        final List<TIMGroupMemberResult> results = new ArrayList<TIMGroupMemberResult>();
        for (String u : users) results.add(new TIMGroupMemberResult(u, members(groupId).remove(u) ? 1 : 2));
        TIMManager.post(new Runnable() {
            public void run() {
                cb.onSuccess(results);
            }
        });
    }
}
