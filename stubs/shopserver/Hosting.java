// Part of the shop server stand-in (see ShopServer): a host opens, runs and closes a live room (interface.do).
package shopserver;

import java.time.Instant;
import java.time.ZoneId;

import org.json.JSONObject;

final class Hosting {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0xCF, Hosting::ownRoom);
        server.on("service/interface.do", 0xE5, Hosting::openRoom);
        server.on("service/interface.do", 0xC7, Hosting::pushBegun);
        server.on("service/interface.do", 0xB0, Hosting::heartbeat);
        server.on("service/interface.do", 0x8F, Hosting::counts);
        server.on("service/interface.do", 0x92, Hosting::shared);
        server.on("service/interface.do", 0xBB, Hosting::closeRoom);
        server.on("service/person.do", 0x08, Hosting::verification);
        server.on("service/person.do", 0x09, Hosting::applyVerification);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** I 0xCF {account_id}: the account's room (name, image), empty when it has none yet. */
    static JSONObject ownRoom(Request r) throws Exception {
        JSONObject room = r.store.find("lvbrooms", "account_id", Accounts.byId(r).getInt("account_id"));
        return Request.ok().put("lvbroom", room == null ? new JSONObject() : new JSONObject(room.toString()));
    }

    /**
     * I 0xE5 {account_id, lvb_notice_version; from the create screen also lvbroom_name, lvbroom_image (Base64),
     * play_orientation}: a verified host's room, made on first use and renamed when a name comes; with its push
     * address, the host's counts and the notice when newer than the asker's. -5008 for a banned account.
     */
    static JSONObject openRoom(Request r) throws Exception {
        JSONObject host = Accounts.byId(r);
        int id = host.getInt("account_id");
        if (host.optInt("account_status") == 1) throw new Handler.Fail(-5008, "您因违反主播公约,已被禁播");
        if (!Users.isHost(host)) throw new Handler.Fail(-5009, "您还不是认证主播，请先申请认证");
        JSONObject room = r.store.find("lvbrooms", "account_id", id);
        if (room == null) {
            room = new JSONObject().put("lvbroom_id", Shop.nextId(r.store, "lvbrooms", "lvbroom_id")).put("account_id", id)
                    .put("status", 0).put("image", "").put("chatroom_id", "room-" + id).put("lvbroom_fans_count", 0);
            r.store.table("lvbrooms").put(room);
        }
        if (!r.json.optString("lvbroom_name").trim().isEmpty()) room.put("name", r.json.getString("lvbroom_name").trim());
        if (!r.json.optString("lvbroom_image").isEmpty()) room.put("image", r.baseUrl + "img/lvbroom" + room.getInt("lvbroom_id") + ".png");
        if (r.json.has("play_orientation")) room.put("play_orientation", r.json.optInt("play_orientation"));
        JSONObject reply = new JSONObject(room.toString()).put("channel_id", room.optString("chatroom_id"))
                .put("upstream_address", "rtmp://127.0.0.1/live/" + room.optString("chatroom_id"))
                .put("fans_count", Fans.count(r.store, id))
                .put("watched_count", Users.count(r.store, "account_id_to", id)).put("game_id", room.optInt("game_id"))
                .put("author_gold_charm", String.valueOf(host.optInt("account_gold_charm")))
                .put("author_level", host.optInt("author_level", 1));
        JSONObject notice = r.store.data.getJSONObject("live_config").optJSONObject("lvb_notice");
        boolean newer = notice != null && notice.optInt("lvb_notice_version") > r.json.optInt("lvb_notice_version", -1);
        return Request.ok().put("lvbroom", reply).put("lvb_notice", newer ? new JSONObject(notice.toString()) : new JSONObject());
    }

    /**
     * I 0xC7 {lvbroom_id, lvbroom_close_status 0 first push | 1 resumed, game_id}: the room is live; a first push
     * starts the show's time and income. Replies the headline rank (none: 0).
     */
    static JSONObject pushBegun(Request r) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        if (room.optInt("status") != 1 || r.json.optInt("lvbroom_close_status") == 0) {
            room.put("status", 1).put("start_time", now()).put("heart_time", now()).put("game_id", r.json.optInt("game_id"))
                    .put("start_charm", Live.account(r.store, room.getInt("account_id")).optInt("account_gold_charm"));
        }
        return Request.ok().put("lvb_headline_timeout", 0).put("lvb_headline_ranking", 0);
    }

    /** I 0xB0 {type 2 host, user_id, lvbroom_id}: the host's room is still up. */
    static JSONObject heartbeat(Request r) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        if (room.optInt("account_id") != Integer.parseInt(r.need("user_id"))) throw new Handler.Fail(-6106, "不是该直播间的主播");
        room.put("heart_time", now());
        return Request.ok().put("heart", room.optInt("status"));
    }

    /** I 0x8F {lvbroom_id, account_id}: the viewers now in the room and the host's charm. */
    static JSONObject counts(Request r) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        return Request.ok().put("user_count", Live.viewers(r.store, room.getInt("lvbroom_id")).size())
                .put("anchor_charm", Live.account(r.store, room.getInt("account_id")).optInt("account_gold_charm"));
    }

    /**
     * I 0x92 {account_id, share_url, share_type}: a share is rewarded with the configured gold, up to the configured
     * count a day; replies the gold now held.
     */
    static JSONObject shared(Request r) throws Exception {
        JSONObject a = Accounts.byId(r);
        JSONObject reward = r.store.data.getJSONObject("config").getJSONObject("share_reward");
        String today = java.time.LocalDate.now().toString();
        if (!today.equals(a.optString("share_date"))) a.put("share_date", today).put("share_count", 0);
        if (a.optInt("share_count") < reward.optInt("reward_count")) {
            a.put("share_count", a.optInt("share_count") + 1).put("account_gold", a.optInt("account_gold") + reward.optInt("reward_gold"));
        }
        return Request.ok().put("account_gold", a.optInt("account_gold"));
    }

    /**
     * I 0xBB {lvb_author_id}: ends the host's show: the room goes offline; replies its name, the host's picture, the
     * end time, the length (H:mm:ss), the viewers it had and the charm earned since the push began.
     */
    static JSONObject closeRoom(Request r) throws Exception {
        JSONObject host = Live.account(r.store, Integer.parseInt(r.need("lvb_author_id")));
        JSONObject room = r.store.find("lvbrooms", "account_id", host.getInt("account_id"));
        if (room == null || room.optInt("status") != 1) throw new Handler.Fail(-6107, "直播已结束");
        long seconds = now() - room.optLong("start_time", now());
        int viewers = Live.viewers(r.store, room.getInt("lvbroom_id")).size();
        room.put("status", 0);
        org.json.JSONArray all = r.store.table("lvb_viewers");
        for (int i = all.length() - 1; i >= 0; i--) if (all.getJSONObject(i).optInt("lvbroom_id") == room.getInt("lvbroom_id")) all.remove(i);
        return Request.ok().put("lvbroom_name", room.optString("name")).put("account_image", host.optString("account_image"))
                .put("lvbroom_cur_time", Instant.ofEpochSecond(now()).atZone(ZoneId.systemDefault()).toLocalDateTime().toString().substring(0, 16).replace('T', ' '))
                .put("lvbroom_duration", String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .put("lvbroom_fans_count", viewers)
                .put("lvbroom_income", host.optInt("account_gold_charm") - room.optInt("start_charm", host.optInt("account_gold_charm")));
    }

    /**
     * P 0x08 {account_id}: the account's host verification as last sent (name, ID number, photo addresses) and the
     * reason when it was refused (verify_status 2).
     */
    static JSONObject verification(Request r) throws Exception {
        JSONObject a = Accounts.byId(r);
        JSONObject v = r.store.find("verifications", "account_id", a.getInt("account_id"));
        v = v == null ? new JSONObject() : new JSONObject(v.toString());
        if (a.optInt("verify_status") != 2) v.remove("verify_desc");
        return Request.ok().put("account_verify", v);
    }

    /**
     * P 0x09 {account_id, realname, code, photo_face, photo_reverse, photo (Base64)}: stores the application and puts
     * the account under review (verify_status 1); refused while one is under review or once verified, or with an ID
     * number that isn't 15 or 18 characters (the last may be X) or a photo missing.
     */
    static JSONObject applyVerification(Request r) throws Exception {
        JSONObject a = Accounts.byId(r);
        int id = a.getInt("account_id");
        if (a.optInt("verify_status") == 3) throw new Handler.Fail(-6110, "您已是认证主播");
        if (a.optInt("verify_status") == 1) throw new Handler.Fail(-6111, "认证审核中，请耐心等待");
        String code = r.need("code");
        if (!code.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Handler.Fail(-6112, "身份证号码格式错误");
        JSONObject v = new JSONObject().put("account_id", id).put("account_realname", r.need("realname")).put("account_code", code);
        String[][] photos = {{"photo_face", "account_photo_face"}, {"photo_reverse", "account_photo_reverse"}, {"photo", "account_photo"}};
        for (String[] p : photos) {
            r.need(p[0]);
            v.put(p[1], r.baseUrl + "img/verify" + id + "_" + p[0] + ".png");
        }
        JSONObject old = r.store.find("verifications", "account_id", id);
        if (old != null) r.store.table("verifications").remove(Users.rows(r.store, "verifications", x -> true).indexOf(old));
        r.store.table("verifications").put(v);
        a.put("verify_status", 1);
        return Request.ok();
    }
}
