// Part of the shop server stand-in (see ShopServer): the live room lists of the home tab (live.do).
package shopserver;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Live {

    static void register(ShopServer server) {
        server.on("service/live.do", 0x02, Live::roomList);
        server.on("service/interface.do", 0xC3, Live::collectedRooms);
        server.on("service/interface.do", 0xE4, Live::roomInfo);
        server.on("service/interface.do", 0xBA, Live::roomAction);
        server.on("service/interface.do", 0x91, Live::guardList);
        server.on("service/live.do", 0x03, Live::barrage);
        server.on("service/interface.do", 0xD0, Live::giftList);
        server.on("service/interface.do", 0xEC, Live::sendGift);
        server.on("service/interface.do", 0xBD, Live::contributions);
    }

    static JSONObject room(Request r, String key) {
        JSONObject room = r.store.find("lvbrooms", "lvbroom_id", r.need(key));
        if (room == null) throw new Handler.Fail(-6100, "直播间不存在");
        return room;
    }

    static JSONObject account(Store store, int id) {
        JSONObject a = store.find("accounts", "account_id", id);
        if (a == null) throw new Handler.Fail(-5053, "用户不存在");
        return a;
    }

    /** The guard level (1 or more) the user holds for the host now, else 0. */
    static int guardLevel(Store store, int hostId, int userId) {
        for (JSONObject g : Users.rows(store, "guards", g -> g.optInt("author_id") == hostId && g.optInt("account_id") == userId)) {
            if (g.optLong("expires") > System.currentTimeMillis() / 1000) return g.optInt("guarder_level");
        }
        return 0;
    }

    static boolean follows(Store store, int from, int to) {
        return !Users.rows(store, "follows", f -> f.optInt("account_id_from") == from && f.optInt("account_id_to") == to).isEmpty();
    }

    static List<JSONObject> viewers(Store store, int roomId) {
        return Users.rows(store, "lvb_viewers", v -> v.optInt("lvbroom_id") == roomId);
    }

    /** I 0xC3 {account_id, page, pagesize, type}: the rooms the account has collected, newest collection first. */
    static JSONObject collectedRooms(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        List<JSONObject> collects = Users.rows(r.store, "lvbroom_collects", c -> c.optInt("account_id") == id);
        JSONArray list = new JSONArray();
        for (int i = collects.size() - 1; i >= 0; i--) {
            JSONObject room = r.store.find("lvbrooms", "lvbroom_id", collects.get(i).optInt("lvbroom_id"));
            if (room != null) list.put(item(r.store, room));
        }
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.length(); i++) rows.add(list.getJSONObject(i));
        return Request.ok().put("lvbroom_list", new JSONArray(Users.page(rows, r)));
    }

    /**
     * I 0xE4 {lvbroom_id, account_id, lvb_notice_version}: the room with its host (keys of ChatListItem "details"),
     * its stream, the asker's guard level and equipped vehicle, the viewers, and the notice when newer than the asker's.
     */
    static JSONObject roomInfo(Request r) throws Exception {
        JSONObject room = room(r, "lvbroom_id");
        JSONObject host = account(r.store, room.getInt("account_id"));
        int self = r.json.optInt("account_id");
        int hostId = host.getInt("account_id");
        boolean watching = follows(r.store, self, hostId);
        JSONObject account = new JSONObject().put("id", hostId).put("nickname", host.optString("account_nickname"))
                .put("image", host.optString("account_image")).put("gender", host.optInt("account_sex"))
                .put("author_level", host.optInt("author_level", 1)).put("is_watch", watching)
                .put("watched_count", Users.count(r.store, "account_id_to", hostId))
                .put("gold_sum_charm", host.optInt("account_gold_charm"));
        JSONObject lvbroom = new JSONObject(room.toString()).put("id", room.getInt("lvbroom_id")).put("account", account)
                .put("rtmp_downstream_address", "rtmp://127.0.0.1/live/" + room.optString("chatroom_id"));
        JSONArray users = new JSONArray();
        for (JSONObject v : viewers(r.store, room.getInt("lvbroom_id"))) {
            JSONObject a = r.store.find("accounts", "account_id", v.optInt("account_id"));
            if (a != null) users.put(new JSONObject().put("account_id", a.getInt("account_id"))
                    .put("account_level", a.optInt("account_level")).put("account_image", a.optString("account_image")));
        }
        JSONObject config = r.store.data.getJSONObject("live_config");
        JSONObject notice = new JSONObject();
        JSONObject current = config.optJSONObject("lvb_notice");
        if (current != null && current.optInt("lvb_notice_version") > r.json.optInt("lvb_notice_version", -1)) {
            notice = new JSONObject(current.toString());
        }
        JSONObject vehicle = new JSONObject();
        for (JSONObject v : Users.rows(r.store, "account_vehicles", v -> v.optInt("account_id") == self && v.optInt("is_use") == 1)) {
            vehicle = new JSONObject(v.toString());
        }
        return Request.ok().put("lvbroom", lvbroom).put("barrage_one_price", config.optInt("barrage_one_price"))
                .put("barrage_full_price", config.optInt("barrage_full_price"))
                .put("has_rain", Packets.hasRain(r.store, room.getInt("lvbroom_id")) ? 1 : 2)
                .put("fans_count", Fans.count(r.store, hostId))
                .put("vehicle", vehicle).put("guarder_level", guardLevel(r.store, hostId, self))
                .put("lvb_notice", notice).put("advert_list", new JSONArray()).put("lvb_user", users);
    }

    /**
     * I 0xBA {lvbroom_id, chatroom_id, action_tag 1 enter | 2 leave, user_id, lev, author_id}: records the viewer;
     * replies the viewer count and whether the user manages the room.
     */
    static JSONObject roomAction(Request r) throws Exception {
        int roomId = room(r, "lvbroom_id").getInt("lvbroom_id");
        int user = account(r.store, Integer.parseInt(r.need("user_id"))).getInt("account_id");
        JSONArray all = r.store.table("lvb_viewers");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).optInt("lvbroom_id") == roomId && all.getJSONObject(i).optInt("account_id") == user) all.remove(i);
        }
        if (r.json.optInt("action_tag") == 1) all.put(new JSONObject().put("lvbroom_id", roomId).put("account_id", user));
        boolean manager = !Users.rows(r.store, "lvbroom_managers",
                m -> m.optInt("lvbroom_id") == roomId && m.optInt("account_id") == user).isEmpty();
        JSONObject group = r.store.find("fans_groups", "author_id", r.json.optInt("author_id"));
        return Request.ok().put("count", viewers(r.store, roomId).size()).put("is_manager", manager ? 1 : 0)
                .put("is_in_fans", group != null && Fans.memberRow(r.store, group, user) != null ? 1 : 0)
                .put("charm", Packets.progress(r.store, room(r, "lvbroom_id")));
    }

    /** I 0x91 {lvbroom_id, author_id}: the host's guards whose time has not run out, highest level first. */
    static JSONObject guardList(Request r) throws Exception {
        int host = account(r.store, Integer.parseInt(r.need("author_id"))).getInt("account_id");
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> guards = Users.rows(r.store, "guards", g -> g.optInt("author_id") == host && g.optLong("expires") > now);
        guards.sort(Comparator.comparingInt(g -> -g.optInt("guarder_level")));
        JSONArray list = new JSONArray();
        int online = 0;
        for (JSONObject g : guards) {
            JSONObject a = account(r.store, g.optInt("account_id"));
            online += a.optInt("online");
            list.put(new JSONObject().put("guarder_id", g.optInt("guarder_id")).put("guarder_level", g.optInt("guarder_level"))
                    .put("account_id", a.getInt("account_id")).put("account_nickname", a.optString("account_nickname"))
                    .put("account_image", a.optString("account_image")).put("account_level", a.optInt("account_level"))
                    .put("is_online", a.optInt("online")).put("use_time", java.time.Instant.ofEpochSecond(g.optLong("expires")).toString().substring(0, 10))
                    .put("guarder_image", ""));
        }
        return Request.ok().put("guarder_count", guards.size()).put("guarder_online_count", online).put("author_guarder_list", list);
    }

    /** A room as the entity ChatListItem reads a list room: its host under account. */
    static JSONObject item(Store store, JSONObject room) throws Exception {
        JSONObject a = store.find("accounts", "account_id", room.optInt("account_id"));
        JSONObject item = new JSONObject(room.toString()).put("id", room.optInt("lvbroom_id")).put("lvb_list_type", 1);
        if (a != null) {
            item.put("account", new JSONObject().put("account_id", a.getInt("account_id"))
                    .put("account_nickname", a.optString("account_nickname")).put("account_image", a.optString("account_image"))
                    .put("account_sex", a.optInt("account_sex")).put("account_level", a.optInt("account_level"))
                    .put("account_area_name", a.optString("account_area_name")));
        }
        return item;
    }

    /**
     * L 0x02 {page, pagesize, type, account_id, account_city_id}: the open rooms, type 0 (hot) by fans, 1 (new)
     * newest first, 2 (nearby) those whose host lives in the asker's city.
     */
    static JSONObject roomList(Request r) throws Exception {
        int type = r.json.optInt("type");
        String city = r.json.optString("account_city_id");
        List<JSONObject> rooms = Users.rows(r.store, "lvbrooms", room -> {
            JSONObject host = r.store.find("accounts", "account_id", room.optInt("account_id"));
            return room.optInt("status") == 1 && (type != 2 || host != null && city.equals(host.optString("account_city_id")));
        });
        rooms.sort(type == 1 ? Comparator.comparingInt(room -> -room.optInt("lvbroom_id"))
                : Comparator.comparingInt(room -> -room.optInt("lvbroom_fans_count")));
        JSONArray list = new JSONArray();
        for (JSONObject room : Users.page(rooms, r)) list.put(item(r.store, room));
        return Request.ok().put("lvbroom_list", list);
    }

    /** Takes the price from the account's gold (-6101 when short); the host earns it as charm. Returns the payer. */
    static JSONObject pay(Store store, int payerId, int hostId, int price) throws Exception {
        JSONObject payer = account(store, payerId);
        if (payer.optInt("account_gold") < price) throw new Handler.Fail(-6101, "金币余额不足，请先充值");
        payer.put("account_gold", payer.optInt("account_gold") - price);
        JSONObject host = account(store, hostId);
        host.put("account_gold_charm", host.optInt("account_gold_charm") + price);
        return payer;
    }

    /**
     * L 0x03 {account_id, group_id, barrage, anchor_id, type ONELIVEROOM | FULLLIVEROOM}: a paid danmaku in this room
     * (IM type 26 to its group) or in all open rooms (type 27, to the host), at the configured price; replies the gold left.
     */
    static JSONObject barrage(Request r) throws Exception {
        String text = r.need("barrage");
        if (text.length() > 10) throw new Handler.Fail(-6103, "弹幕不能超过10个字");
        JSONObject config = r.store.data.getJSONObject("live_config");
        int price = "FULLLIVEROOM".equals(r.json.optString("type")) ? config.optInt("barrage_full_price")
                : config.optInt("barrage_one_price");
        JSONObject payer = pay(r.store, Integer.parseInt(r.need("account_id")), Integer.parseInt(r.need("anchor_id")), price);
        boolean all = "FULLLIVEROOM".equals(r.json.optString("type"));
        JSONObject danmaku = new JSONObject().put("system_info_type", all ? 27 : 26).put("barrage", text)
                .put("userid_from", payer.getInt("account_id")).put("nick_from", payer.optString("account_nickname"))
                .put("headurl_from", payer.optString("account_image")).put("account_level_from", payer.optInt("account_level"))
                .put("nick_to", all ? account(r.store, Integer.parseInt(r.need("anchor_id"))).optString("account_nickname") : "");
        java.util.Set<String> groups = new java.util.LinkedHashSet<>(java.util.Collections.singleton(r.need("group_id")));
        for (JSONObject room : Users.rows(r.store, "lvbrooms", room -> all && room.optInt("status") == 1)) groups.add(room.optString("chatroom_id"));
        for (String group : groups) Im.push(r.store, group, danmaku);
        return Request.ok().put("account_gold", payer.getInt("account_gold"));
    }

    /** I 0xD0 {account_id, page, pagesize, source}: the gift tabs and the gifts, each with the asker's free ones. */
    static JSONObject giftList(Request r) throws Exception {
        int me = Accounts.byId(r).getInt("account_id");
        JSONArray list = new JSONArray();
        for (JSONObject g : Users.page(Users.rows(r.store, "gifts", g -> true), r)) {
            JSONObject free = freeGifts(r.store, me, g.optInt("id"));
            list.put(new JSONObject(g.toString()).put("free_count", free == null ? 0 : free.optInt("count")));
        }
        return Request.ok().put("gift_title_list", r.store.table("gift_titles")).put("gift_list", list);
    }

    /** The account's free gifts of this kind (count), or null. */
    static JSONObject freeGifts(Store store, int accountId, int giftId) {
        List<JSONObject> rows = Users.rows(store, "free_gifts", f -> f.optInt("account_id") == accountId && f.optInt("gift_id") == giftId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * I 0xEC {account_id_from, account_id_to, gift_id, gift_count, lvbroom_id, group_id}: gives the sender's free gifts of
     * this kind first and pays the stored price of the rest (-5072 when the gold is short), credits the host, counts
     * it in the contribution rank and puts it into the room (Packets.roomGift); replies the free ones left and
     * reach_fans_standard 1 when the sender, not in the host's fan group, has now given the host gifts worth its entry price.
     */
    static JSONObject sendGift(Request r) throws Exception {
        JSONObject gift = r.store.find("gifts", "id", r.need("gift_id"));
        if (gift == null) throw new Handler.Fail(-5071, "礼物不存在");
        int count = Math.max(1, r.json.optInt("gift_count", 1));
        int from = Integer.parseInt(r.need("account_id_from"));
        int to = Integer.parseInt(r.need("account_id_to"));
        JSONObject free = freeGifts(r.store, from, gift.optInt("id"));
        int freeUsed = free == null ? 0 : Math.min(count, free.optInt("count"));
        JSONObject payer;
        try {
            payer = pay(r.store, from, to, gift.optInt("gold_price") * (count - freeUsed));
        } catch (Handler.Fail f) {
            throw f.code == -6101 ? new Handler.Fail(-5072, "金币不足") : f;
        }
        if (free != null) free.put("count", free.optInt("count") - freeUsed);
        r.store.table("gift_records").put(new JSONObject().put("account_id_from", from).put("account_id_to", to)
                .put("gold", gift.optInt("gold_price") * count).put("time", System.currentTimeMillis() / 1000));
        JSONObject group = r.store.find("fans_groups", "author_id", to);
        int given = 0;
        for (JSONObject g : Users.rows(r.store, "gift_records", g -> g.optInt("account_id_from") == from && g.optInt("account_id_to") == to)) {
            given += g.optInt("gold");
        }
        boolean reach = group != null && !Fans.isIn(r.store, group, from) && given >= group.optInt("fans_gold");
        Packets.roomGift(r, gift, payer, count);
        return Request.ok().put("account_gold", payer.getInt("account_gold")).put("account_level", payer.optInt("account_level"))
                .put("free_count", free == null ? 0 : free.optInt("count")).put("reach_fans_standard", reach ? 1 : 0);
    }

    /**
     * I 0xBD {lvb_author_id, type 2 this week | 3 all time, page, pagesize}: the users by gold given to the host,
     * most first (posi from 1), each with contribute and account.
     */
    static JSONObject contributions(Request r) throws Exception {
        int host = Integer.parseInt(r.need("lvb_author_id"));
        long since = r.json.optInt("type") == 2 ? java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond() : 0;
        java.util.Map<Integer, Integer> sums = new java.util.HashMap<>();
        for (JSONObject g : Users.rows(r.store, "gift_records", g -> g.optInt("account_id_to") == host && g.optLong("time") >= since)) {
            sums.merge(g.optInt("account_id_from"), g.optInt("gold"), Integer::sum);
        }
        List<JSONObject> rank = new java.util.ArrayList<>();
        for (java.util.Map.Entry<Integer, Integer> e : sums.entrySet()) {
            JSONObject a = account(r.store, e.getKey());
            rank.add(new JSONObject().put("contribute", e.getValue()).put("account", new JSONObject()
                    .put("account_id", a.getInt("account_id")).put("account_nickname", a.optString("account_nickname"))
                    .put("account_image", a.optString("account_image")).put("account_sex", a.optInt("account_sex"))
                    .put("account_level", a.optInt("account_level"))));
        }
        rank.sort(Comparator.comparingInt(e -> -e.optInt("contribute")));
        for (int i = 0; i < rank.size(); i++) rank.get(i).put("posi", i + 1);
        return Request.ok().put("lvbroom_contribute_list", new JSONArray(Users.page(rank, r)));
    }
}
