// Part of the shop server stand-in (see ShopServer): a live room's host and managers moderate it; the app's
// administrators ban accounts (interface.do).
package shopserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Moderation {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0xA6, Moderation::managers);
        server.on("service/interface.do", 0xBE, Moderation::manage);
        server.on("service/interface.do", 0xAC, Moderation::adminBan);
    }

    static List<JSONObject> rows(Store store, String table, int roomId, int userId) {
        return Users.rows(store, table, m -> m.optInt("lvbroom_id") == roomId && m.optInt("account_id") == userId);
    }

    static boolean isManager(Store store, int roomId, int userId) {
        return !rows(store, "lvbroom_managers", roomId, userId).isEmpty();
    }

    static void drop(Store store, String table, int roomId, int userId) {
        JSONArray all = store.table(table);
        for (JSONObject row : rows(store, table, roomId, userId)) {
            for (int i = all.length() - 1; i >= 0; i--) if (all.opt(i) == row) all.remove(i);
        }
    }

    /**
     * The card's moderation state for a viewer in a room: is_manager 2 when the viewer may not moderate there, else
     * whether the user is a manager (1) or not (0); the user's guard level for the host; muted (1) or not.
     */
    static void cardState(Request r, JSONObject info, int userId) throws Exception {
        JSONObject room = r.store.find("lvbrooms", "lvbroom_id", r.json.optInt("lvbroom_id"));
        int viewer = r.json.optInt("account_id_from");
        boolean rights = room != null && (room.optInt("account_id") == viewer || isManager(r.store, room.getInt("lvbroom_id"), viewer));
        if (room == null) return;
        int roomId = room.getInt("lvbroom_id");
        info.put("is_manager", !rights ? 2 : isManager(r.store, roomId, userId) ? 1 : 0)
                .put("guarder_level", Live.guardLevel(r.store, room.getInt("account_id"), userId))
                .put("account_lvb_status", rows(r.store, "lvbroom_forbids", roomId, userId).isEmpty() ? 0 : 1);
    }

    /** I 0xA6 {account_id, lvbroom_id}: the room's managers (the host asks). */
    static JSONObject managers(Request r) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        if (room.optInt("account_id") != Accounts.byId(r).getInt("account_id")) throw new Handler.Fail(-6120, "没有管理权限");
        JSONArray list = new JSONArray();
        for (JSONObject m : Users.rows(r.store, "lvbroom_managers", m -> m.optInt("lvbroom_id") == room.optInt("lvbroom_id"))) {
            JSONObject a = Live.account(r.store, m.optInt("account_id"));
            list.put(new JSONObject().put("account_id", a.getInt("account_id")).put("account_nickname", a.optString("account_nickname"))
                    .put("account_image", a.optString("account_image")));
        }
        return Request.ok().put("manager_list", list);
    }

    /**
     * I 0xBE {type 1 mute | 2 unmute | 3 blacklist | 4 set manager, account_id, forbid_account_id, lvbroom_id, author_id}:
     * the host or a manager mutes, unmutes or blacklists a viewer (not the host, a manager only by the host); only the
     * host sets managers (at most 5).
     */
    static JSONObject manage(Request r) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        int roomId = room.getInt("lvbroom_id"), host = room.getInt("account_id");
        int actor = Accounts.byId(r).getInt("account_id");
        int user = Live.account(r.store, Integer.parseInt(r.need("forbid_account_id"))).getInt("account_id");
        if (actor != host && !isManager(r.store, roomId, actor)) throw new Handler.Fail(-6120, "没有管理权限");
        if (user == host || user == actor || actor != host && isManager(r.store, roomId, user)) throw new Handler.Fail(-6121, "不能对该用户操作");
        int type = r.json.optInt("type");
        JSONObject row = new JSONObject().put("lvbroom_id", roomId).put("account_id", user);
        if (type == 1 || type == 2) {
            drop(r.store, "lvbroom_forbids", roomId, user);
            if (type == 1) r.store.table("lvbroom_forbids").put(row);
        } else if (type == 3) {
            drop(r.store, "lvbroom_blacklist", roomId, user);
            r.store.table("lvbroom_blacklist").put(row);
            drop(r.store, "lvb_viewers", roomId, user);
        } else if (type == 4) {
            if (actor != host) throw new Handler.Fail(-6120, "没有管理权限");
            if (isManager(r.store, roomId, user)) throw new Handler.Fail(-6122, "已是管理员");
            if (Users.rows(r.store, "lvbroom_managers", m -> m.optInt("lvbroom_id") == roomId).size() >= 5) throw new Handler.Fail(-6123, "管理员已满5人");
            r.store.table("lvbroom_managers").put(row);
        } else {
            throw new Handler.Fail(1, "未知的操作");
        }
        return Request.ok();
    }

    /** I 0xA7 type 2 {account_id, user_id, lvbroom_id}: the host takes the manager role from the user. */
    static JSONObject dropManager(Request r) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        if (room.optInt("account_id") != Accounts.byId(r).getInt("account_id")) throw new Handler.Fail(-6120, "没有管理权限");
        int user = Integer.parseInt(r.need("user_id"));
        if (!isManager(r.store, room.getInt("lvbroom_id"), user)) throw new Handler.Fail(-6124, "该用户不是管理员");
        drop(r.store, "lvbroom_managers", room.getInt("lvbroom_id"), user);
        return Request.ok();
    }

    /** I 0xAC {admin_id, user_id, type 3 ban | 5 lift}: an administrator (account_user_type 1) bans an account. */
    static JSONObject adminBan(Request r) throws Exception {
        JSONObject admin = Live.account(r.store, Integer.parseInt(r.need("admin_id")));
        if (admin.optInt("account_user_type") != 1) throw new Handler.Fail(-6120, "没有管理权限");
        JSONObject user = Live.account(r.store, Integer.parseInt(r.need("user_id")));
        if (user == admin) throw new Handler.Fail(-6121, "不能对该用户操作");
        int type = r.json.optInt("type");
        if (type != 3 && type != 5) throw new Handler.Fail(1, "未知的操作");
        user.put("account_status", type == 3 ? 1 : 0);
        return Request.ok();
    }
}
