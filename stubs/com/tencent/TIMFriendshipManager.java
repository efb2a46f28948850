// Stands in for com.tencent.TIMFriendshipManager of Tencent's IM SDK (not served by Maven Central):
// the current account's blacklist, kept by the IM server (see TIMManager); a blacklisted account's C2C
// messages to it fail (20007).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        update(users, true, cb);
    }

    public void delBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        update(users, false, cb);
    }

    private void update(List<String> users, boolean add, final TIMValueCallBack<List<TIMFriendResult>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            TIMManager.fail(cb, 6014, "not logged in");
            return;
        }
        if (TIMManager.getInstance().call("black", me, TIMManager.json("users", new JSONArray(users), "add", add)) == null) {
            TIMManager.fail(cb, 6012, "IM server unreachable");
            return;
        }
        final List<TIMFriendResult> results = new ArrayList<TIMFriendResult>();
        for (String u : users) results.add(new TIMFriendResult(u));
        TIMManager.post(new Runnable() {
            public void run() {
                cb.onSuccess(results);
            }
        });
    }
}
