// Part of the shop server stand-in (see ShopServer): user search, user cards and profiles, follows, fans, photo albums.
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Social {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0x82, Social::search);
        server.on("service/interface.do", 0xA5, Social::card);
        server.on("service/interface.do", 0x5C, Social::follow);
        server.on("service/interface.do", 0x5E, Social::fans);
        server.on("service/interface.do", 0xD1, Social::profile);
        server.on("service/interface.do", 0xF9, Social::legacyHome);
        server.on("service/interface.do", 0xA7, Social::report);
        server.on("service/interface.do", 0xA9, Social::photos);
        server.on("service/interface.do", 0xAB, Social::upload);
        server.on("service/person.do", 0x04, Social::deletePhoto);
        server.on("service/person.do", 0x03, Social::photoViewed);
    }

    static JSONObject account(Request r, String key) {
        JSONObject a = r.store.find("accounts", "account_id", r.need(key));
        if (a == null) throw new Handler.Fail(-5053, "用户不存在");
        return a;
    }

    static JSONObject followRow(Store store, int from, int to) {
        List<JSONObject> rows = Users.rows(store, "follows",
                f -> f.optInt("account_id_from") == from && f.optInt("account_id_to") == to);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The host's open room, or null. */
    static JSONObject openRoom(Store store, int hostId) {
        List<JSONObject> rooms = Users.rows(store, "lvbrooms", x -> x.optInt("account_id") == hostId && x.optInt("status") == 1);
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    /** The approved photos of the account, or all of them (own album). */
    static List<JSONObject> photoRows(Store store, int id, boolean all) {
        return Users.rows(store, "photos", p -> p.optInt("account_id") == id && (all || p.optInt("photo_status") == 1));
    }

    /** is_show 1 with the open room, else 2; is_payer 1 when an account that isn't a host looks at a host. */
    static JSONObject withRoom(Request r, JSONObject reply, JSONObject viewer, JSONObject a) throws Exception {
        JSONObject room = openRoom(r.store, a.getInt("account_id"));
        if (room != null) reply.put("lvbroom", Live.item(r.store, room));
        return reply.put("is_show", room != null ? 1 : 2)
                .put("is_payer", Users.isHost(a) && (viewer == null || !Users.isHost(viewer)) ? 1 : 0);
    }

    /** I 0x82 {account_id (the one searched), user_id}: is_exsit 2 when no such account, else 1 with the account. */
    static JSONObject search(Request r) throws Exception {
        int self = r.json.optInt("user_id");
        JSONObject a = r.store.find("accounts", "account_id", r.json.optInt("account_id"));
        if (a == null) return Request.ok().put("is_exsit", 2);
        return Request.ok().put("is_exsit", 1).put("account", new JSONObject().put("account_id", a.getInt("account_id"))
                .put("account_nickname", a.optString("account_nickname")).put("account_image", a.optString("account_image"))
                .put("is_author", Users.isHost(a) ? 1 : 0)
                .put("is_watch", followRow(r.store, self, a.getInt("account_id")) != null ? 1 : 0));
    }

    /** I 0xA5 {account_id_from, account_id_to}: the user card (user_info with account and photos), room and pay state. */
    static JSONObject card(Request r) throws Exception {
        JSONObject a = account(r, "account_id_to");
        int id = a.getInt("account_id");
        JSONObject viewer = r.store.find("accounts", "account_id", r.json.optInt("account_id_from"));
        JSONArray photos = new JSONArray();
        for (JSONObject p : photoRows(r.store, id, false)) photos.put(p);
        JSONObject account = Accounts.view(a).put("is_author", Users.isHost(a) ? 1 : 0);
        account.remove("account_password");
        JSONObject info = new JSONObject().put("account", account).put("photo_info", photos)
                .put("account_area_name", a.optString("account_area_name")).put("account_accredit", a.optInt("account_accredit"))
                .put("is_watched", followRow(r.store, r.json.optInt("account_id_from"), id) != null ? 1 : 0)
                .put("is_manager", 2).put("guarder_level", 0).put("account_status", a.optInt("account_status"));
        Moderation.cardState(r, info, id);
        return withRoom(r, Request.ok().put("user_info", info), viewer, a);
    }

    /**
     * I 0x5C {account_id_from, account_id_to, action}: 1 follows (-5064 when already), 2 unfollows (-5065 when not
     * following), 3/4 switch the live push of a followed host on/off.
     */
    static JSONObject follow(Request r) throws Exception {
        int from = account(r, "account_id_from").getInt("account_id");
        int to = account(r, "account_id_to").getInt("account_id");
        JSONObject row = followRow(r.store, from, to);
        int action = r.json.optInt("action");
        if (action == 1) {
            if (from == to) throw new Handler.Fail(-5063, "不能关注自己");
            if (row != null) throw new Handler.Fail(-5064, "已关注");
            r.store.table("follows").put(new JSONObject().put("account_id_from", from).put("account_id_to", to).put("push", 1));
        } else if (action == 2) {
            if (row == null) throw new Handler.Fail(-5065, "已取消关注");
            JSONArray all = r.store.table("follows");
            for (int i = 0; i < all.length(); i++) if (all.get(i) == row) all.remove(i);
        } else if (action == 3 || action == 4) {
            if (row == null) throw new Handler.Fail(-5065, "未关注该用户");
            row.put("push", action == 3 ? 1 : 0);
        } else {
            throw new Handler.Fail(1, "参数 action 错误");
        }
        return Request.ok();
    }

    /** I 0x5E {account_id, page, pagesize}: the accounts following this one. */
    static JSONObject fans(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        List<JSONObject> fans = new ArrayList<>();
        for (JSONObject f : Users.rows(r.store, "follows", f -> f.optInt("account_id_to") == id)) {
            JSONObject a = r.store.find("accounts", "account_id", f.optInt("account_id_from"));
            if (a != null) fans.add(a);
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : Users.page(fans, r)) list.put(Users.shortItem(a));
        return Request.ok().put("account_list", list);
    }

    /** I 0xD1 {account_id, author_id}: a home page: the account (short keys), room, pay state and top contributors. */
    static JSONObject profile(Request r) throws Exception {
        JSONObject a = account(r, "author_id");
        int id = a.getInt("account_id");
        JSONObject viewer = r.store.find("accounts", "account_id", r.json.optInt("account_id"));
        JSONObject account = new JSONObject().put("id", id).put("nickname", a.optString("account_nickname"))
                .put("image", a.optString("account_image")).put("is_author", Users.isHost(a) ? 1 : 0)
                .put("secret_cost", a.optInt("secret_cost")).put("voice_cost", a.optInt("voice_cost"))
                .put("is_watch", followRow(r.store, r.json.optInt("account_id"), id) != null)
                .put("account_area_name", a.optString("account_area_name"))
                .put("account_gold_charm", a.optInt("account_gold_charm"))
                .put("watchedCount", Users.count(r.store, "account_id_to", id)).put("account_craft", a.optString("account_craft"))
                .put("level", a.optInt("account_level")).put("account_marriage", a.optInt("account_marriage"))
                .put("account_birth", a.optString("account_birth"));
        return withRoom(r, Request.ok().put("account", account), viewer, a).put("lvbroom_contribute_list", new JSONArray());
    }

    /**
     * I 0xF9 {account_id (0: guest), to_account_id}: a user's home page: profile, following and fans counts, the likes
     * of the user's posts, the posts the user collected, and whether the asker follows the user.
     */
    static JSONObject legacyHome(Request r) throws Exception {
        JSONObject a = account(r, "to_account_id");
        int id = a.getInt("account_id");
        int likes = 0;
        for (JSONObject p : Users.rows(r.store, "posts", p -> p.optInt("account_id") == id)) {
            likes += Users.rows(r.store, "post_likes", l -> l.optInt("post_id") == p.optInt("id")).size();
        }
        JSONObject account = new JSONObject().put("account_id", id).put("account_nickname", a.optString("account_nickname"))
                .put("account_image", a.optString("account_image")).put("account_sex", a.optInt("account_sex"))
                .put("account_age", a.optInt("account_age")).put("account_marriage", a.optInt("account_marriage"))
                .put("account_level", a.optInt("account_level")).put("watch_count", Users.count(r.store, "account_id_from", id))
                .put("watched_count", Users.count(r.store, "account_id_to", id)).put("up_count", likes)
                .put("collected_count", Users.rows(r.store, "post_collects", c -> c.optInt("account_id") == id).size())
                .put("is_watch", followRow(r.store, r.json.optInt("account_id"), id) != null);
        return Request.ok().put("account", account);
    }

    /** I 0xA7 {account_id, user_id, lvbroom_id, type, chatroom_id}: stores a report of the user. */
    static JSONObject report(Request r) throws Exception {
        if (r.json.optInt("type") == 2) return Moderation.dropManager(r); // from the room's manager list
        int from = Accounts.byId(r).getInt("account_id");
        int user = account(r, "user_id").getInt("account_id");
        if (from == user) throw new Handler.Fail(1, "不能举报自己");
        r.store.table("reports").put(new JSONObject().put("account_id", from).put("user_id", user)
                .put("lvbroom_id", r.json.optInt("lvbroom_id")).put("type", r.json.optInt("type")));
        return Request.ok();
    }

    /** I 0xA9 {user_id, type}: type 0 the own album (photos under review too), else only approved photos. */
    static JSONObject photos(Request r) throws Exception {
        int id = account(r, "user_id").getInt("account_id");
        JSONArray list = new JSONArray();
        for (JSONObject p : photoRows(r.store, id, r.json.optInt("type") == 0)) list.put(p);
        return Request.ok().put("photo_list", list);
    }

    /** I 0xAB {user_id, images}: adds each image (Base64, comma-separated) to the album, at most 10 photos in all. */
    static JSONObject upload(Request r) throws Exception {
        int id = account(r, "user_id").getInt("account_id");
        String[] images = r.need("images").split(",");
        if (photoRows(r.store, id, true).size() + images.length > 10) throw new Handler.Fail(1, "相册最多10张照片");
        JSONArray all = r.store.table("photos");
        int next = 0;
        for (int i = 0; i < all.length(); i++) next = Math.max(next, all.getJSONObject(i).optInt("photo_id"));
        for (String image : images) {
            if (image.trim().isEmpty()) throw new Handler.Fail(1, "图片不能为空");
            next++;
            all.put(new JSONObject().put("photo_id", next).put("account_id", id).put("photo_status", 1)
                    .put("photo_path", r.baseUrl + "img/photo-" + next + ".jpg"));
        }
        return Request.ok();
    }

    /** P 0x04 {account_id, photo_id}: removes one of the account's own photos. */
    static JSONObject deletePhoto(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        JSONArray all = r.store.table("photos");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.optInt("photo_id") == r.json.optInt("photo_id") && p.optInt("account_id") == id) {
                all.remove(i);
                return Request.ok();
            }
        }
        throw new Handler.Fail(1, "照片不存在");
    }

    /** P 0x03 {account_id_from, account_id_to}: counts a look at the user's photos. */
    static JSONObject photoViewed(Request r) throws Exception {
        account(r, "account_id_from");
        JSONObject a = account(r, "account_id_to");
        a.put("photo_views", a.optInt("photo_views") + 1);
        return Request.ok();
    }
}
