// Stands in for com.tencent.TIMGroupManager of Tencent's IM SDK (not served by Maven Central): group
// membership, kept by the IM server (see TIMManager). There is no group creation: any group id exists,
// an account takes part in a group it joins, and the server counts a fan group's owner and members in
// its group.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    /** The IM server's reply code to the group request, 6012 when it can't be reached. */
    private static int call(String op, JSONObject body) {
        JSONObject reply = TIMManager.getInstance().call(op, me(), body);
        return reply == null ? 6012 : reply.optInt("code");
    }

    private static void answer(int code, final TIMCallBack cb) {
        if (code != 0) TIMManager.fail(cb, code, code == 10013 ? "already a group member"
                : code == 10007 ? "not a group member" : "IM server unreachable");
        else TIMManager.post(new Runnable() {
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** Error 10013 when the current account is already a member. */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack cb) {
        if (me() == null) TIMManager.fail(cb, 6014, "not logged in");
        else answer(call("join", TIMManager.json("group", groupId)), cb);
    }

    /** Error 10007 when the current account is not a member. */
    public void quitGroup(String groupId, final TIMCallBack cb) {
        answer(me() == null ? 10007 : call("quit", TIMManager.json("group", groupId)), cb);
    }

    public void deleteGroupMember(String groupId, List<String> users,
                                  final TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        JSONObject reply = TIMManager.getInstance().call("remove", me(),
                TIMManager.json("group", groupId, "users", new JSONArray(users)));
        if (reply == null) {
            TIMManager.fail(cb, 6012, "IM server unreachable");
            return;
        }
        final List<TIMGroupMemberResult> results = new ArrayList<TIMGroupMemberResult>();
        for (int i = 0; i < users.size(); i++) {
            results.add(new TIMGroupMemberResult(users.get(i), reply.optJSONArray("results").optLong(i)));
        }
        TIMManager.post(new Runnable() {
            public void run() {
                cb.onSuccess(results);
            }
        });
    }
}
