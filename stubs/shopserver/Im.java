// Part of the shop server stand-in (see ShopServer): the Tencent IM server that the IM stand-in (com.tencent.TIM*)
// of each app process talks to at im/<op>, plain JSON both ways. Its state is tables of the store (sessions, inboxes,
// group members, blacklists), so the handlers push into groups as the real backend does; a fan group's IM group
// (fans_chatroom_id) holds its owner and its members.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Im {

    /** The account the server's own pushes come from. */
    static final String ADMIN = "admin";

    /**
     * im/login {user, session}: the session holds the account; another session that held it is forced offline.
     * im/logout {user, session}. im/poll {session, users}: per user the messages queued for it, and offline when a
     * login elsewhere took it over. im/send {user, session, conv
     * C2C | Group, peer, message}: code 0, 6014 not logged in, 20007 blocked, 10007 not a member. im/join, im/quit
     * {user, group}: 10013 already / 10007 not a member. im/remove {group, users}: removed (1) or not a member (2) each.
     * im/black {user, users, add}.
     */
    static JSONObject serve(Store store, String op, JSONObject in) throws Exception {
        String user = in.optString("user"), session = in.optString("session");
        JSONObject out = new JSONObject().put("code", 0);
        switch (op) {
            case "login":
                for (JSONObject s : Users.rows(store, "im_sessions", s -> s.optString("user").equals(user))) s.put("kicked", true);
                remove(store, "im_sessions", "user", user, "session", session);
                store.table("im_sessions").put(new JSONObject().put("user", user).put("session", session).put("kicked", false));
                return out;
            case "logout":
                remove(store, "im_sessions", "user", user, "session", session);
                return out;
            case "poll":
                JSONObject users = new JSONObject();
                JSONArray ids = in.optJSONArray("users");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    String id = ids.getString(i);
                    JSONObject s = session(store, id, session);
                    boolean kicked = s != null && s.optBoolean("kicked");
                    JSONArray messages = new JSONArray();
                    if (s != null && !kicked) {
                        for (JSONObject m : Users.rows(store, "im_inbox", m -> m.optString("user").equals(id))) {
                            messages.put(m.getJSONObject("message"));
                        }
                        remove(store, "im_inbox", "user", id, null, null);
                    }
                    if (kicked) remove(store, "im_sessions", "user", id, "session", session);
                    users.put(id, new JSONObject().put("messages", messages).put("offline", kicked));
                }
                return out.put("users", users);
            case "send":
                JSONObject s = session(store, user, session);
                String conv = in.optString("conv"), peer = in.optString("peer");
                Set<String> to = new LinkedHashSet<>();
                if (conv.equals("C2C")) to.add(peer);
                else to.addAll(members(store, peer));
                int code = s == null || s.optBoolean("kicked") ? 6014
                        : conv.equals("C2C") && blocked(store, peer, user) ? 20007 : !conv.equals("C2C") && !to.remove(user) ? 10007 : 0;
                if (code == 0) deliver(store, to, in.getJSONObject("message").put("sender", user).put("conv", conv), peer);
                return out.put("code", code);
            case "join":
                if (members(store, in.optString("group")).contains(user)) return out.put("code", 10013);
                store.table("im_members").put(new JSONObject().put("group", in.optString("group")).put("user", user));
                return out;
            case "quit":
                if (!members(store, in.optString("group")).contains(user)) return out.put("code", 10007);
                remove(store, "im_members", "group", in.optString("group"), "user", user);
                return out;
            case "remove":
                JSONArray results = new JSONArray();
                JSONArray list = in.getJSONArray("users");
                for (int i = 0; i < list.length(); i++) {
                    boolean was = members(store, in.optString("group")).contains(list.getString(i));
                    remove(store, "im_members", "group", in.optString("group"), "user", list.getString(i));
                    results.put(was ? 1 : 2);
                }
                return out.put("results", results);
            case "black":
                JSONArray peers = in.getJSONArray("users");
                for (int i = 0; i < peers.length(); i++) {
                    remove(store, "im_blacklist", "user", user, "peer", peers.getString(i));
                    if (in.optBoolean("add")) store.table("im_blacklist").put(new JSONObject().put("user", user).put("peer", peers.getString(i)));
                }
                return out;
            default:
                throw new Handler.Fail(404, "未知的请求");
        }
    }

    /** Posts a custom message (the app's JSON) from the server to every member of the group. */
    static void push(Store store, String group, JSONObject custom) throws Exception {
        JSONObject elem = new JSONObject().put("type", "Custom")
                .put("data", Base64.getEncoder().encodeToString(custom.toString().getBytes(StandardCharsets.UTF_8)));
        JSONObject message = new JSONObject().put("sender", ADMIN).put("conv", "Group")
                .put("time", System.currentTimeMillis() / 1000).put("elems", new JSONArray().put(elem));
        deliver(store, members(store, group), message, group);
    }

    /** The accounts in the group: those who joined it, and for a fan group its owner and members. */
    static Set<String> members(Store store, String group) {
        Set<String> members = new LinkedHashSet<>();
        for (JSONObject m : Users.rows(store, "im_members", m -> m.optString("group").equals(group))) members.add(m.optString("user"));
        JSONObject fans = store.find("fans_groups", "fans_chatroom_id", group);
        if (fans != null) {
            members.add(fans.optString("author_id"));
            for (JSONObject m : Users.rows(store, "fans_members", m -> m.optInt("fans_id") == fans.optInt("fans_id"))) {
                members.add(m.optString("account_id"));
            }
        }
        return members;
    }

    private static void deliver(Store store, Set<String> to, JSONObject message, String peer) throws Exception {
        for (String r : to) {
            JSONObject copy = new JSONObject(message.toString()).put("peer", message.getString("conv").equals("C2C") ? message.getString("sender") : peer);
            store.table("im_inbox").put(new JSONObject().put("user", r).put("message", copy));
        }
    }

    private static boolean blocked(Store store, String user, String peer) {
        return !Users.rows(store, "im_blacklist", b -> b.optString("user").equals(user) && b.optString("peer").equals(peer)).isEmpty();
    }

    private static JSONObject session(Store store, String user, String session) {
        return Users.rows(store, "im_sessions", s -> s.optString("user").equals(user) && s.optString("session").equals(session))
                .stream().findFirst().orElse(null);
    }

    /** Removes the rows whose key1 (and key2, when given) have these values. */
    private static void remove(Store store, String table, String key1, String value1, String key2, String value2) {
        JSONArray rows = store.table(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optString(key1).equals(value1) && (key2 == null || row.optString(key2).equals(value2))) rows.remove(i);
        }
    }
}
