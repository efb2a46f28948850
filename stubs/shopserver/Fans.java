// Part of the shop server stand-in (see ShopServer): a host's fan group (notice, gag, entry price, members, the
// IM group its chat goes through) and the gifts of private chat.
package shopserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Fans {

    static void register(ShopServer server) {
        server.on("service/fans.do", 0x01, Fans::info);
        server.on("service/fans.do", 0x02, Fans::settings);
        server.on("service/fans.do", 0x03, Fans::manage);
        server.on("service/fans.do", 0x04, Fans::joinOrQuit);
        server.on("service/fans.do", 0x05, Fans::members);
        server.on("service/fans.do", 0x06, Fans::search);
        server.on("service/secret.do", 0x05, Fans::chatGift);
    }

    static JSONObject group(Request r) {
        JSONObject g = r.store.find("fans_groups", "author_id", r.need("author_id"));
        if (g == null) throw new Handler.Fail(-6201, "该主播还没有粉丝团");
        return g;
    }

    static JSONObject memberRow(Store store, JSONObject group, int accountId) {
        List<JSONObject> rows = Users.rows(store, "fans_members",
                m -> m.optInt("fans_id") == group.optInt("fans_id") && m.optInt("account_id") == accountId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The members of the host's fan group (0 when the host has none). */
    static int count(Store store, int hostId) {
        JSONObject g = store.find("fans_groups", "author_id", hostId);
        return g == null ? 0 : Users.rows(store, "fans_members", m -> m.optInt("fans_id") == g.optInt("fans_id")).size();
    }

    static boolean isIn(Store store, JSONObject group, int accountId) {
        return group.optInt("author_id") == accountId || memberRow(store, group, accountId) != null;
    }

    static void add(Store store, JSONObject group, int accountId) throws Exception {
        store.table("fans_members").put(new JSONObject().put("fans_id", group.getInt("fans_id")).put("account_id", accountId));
    }

    static void remove(Store store, JSONObject group, int accountId) {
        JSONObject row = memberRow(store, group, accountId);
        JSONArray all = store.table("fans_members");
        for (int i = 0; i < all.length(); i++) if (all.opt(i) == row) all.remove(i);
    }

    /** The group's owner, who must be the asker. */
    static JSONObject owned(Request r, String ownerKey) {
        JSONObject g = group(r);
        if (g.optInt("author_id") != r.json.optInt(ownerKey)) throw new Handler.Fail(-6202, "只有团长可以管理粉丝团");
        return g;
    }

    static JSONObject item(JSONObject a) throws Exception {
        return new JSONObject().put("account_id", a.getInt("account_id")).put("account_nickname", a.optString("account_nickname"))
                .put("account_image", a.optString("account_image")).put("account_level", a.optInt("account_level"))
                .put("account_sex", a.optInt("account_sex"));
    }

    /** F 0x01 {account_id, author_id}: the group's notice (is_in_fans 1 member, 2 not) and its owner. */
    static JSONObject info(Request r) throws Exception {
        JSONObject g = group(r);
        int me = Accounts.byId(r).getInt("account_id");
        JSONObject notice = new JSONObject(g.toString()).put("is_in_fans", isIn(r.store, g, me) ? 1 : 2);
        return Request.ok().put("notice", notice).put("account", item(Social.account(r, "author_id")));
    }

    /**
     * F 0x02 {fans_id, author_id, fans_notice, fans_forbid, fans_gold}: the owner sets the notice, the gag (1 on, 2 off)
     * and the price, within the configured range; is_notice 1 when the gag changed, so the chat is told.
     */
    static JSONObject settings(Request r) throws Exception {
        JSONObject g = owned(r, "author_id");
        if (g.getInt("fans_id") != r.json.optInt("fans_id")) throw new Handler.Fail(-6201, "粉丝团不存在");
        JSONObject range = r.store.data.getJSONObject("config").getJSONObject("fans");
        int gold = r.json.optInt("fans_gold"), forbid = r.json.optInt("fans_forbid");
        if (gold < range.optInt("min_gold") || gold > range.optInt("max_gold")) throw new Handler.Fail(-6203, "价格超出范围");
        if (forbid != 1 && forbid != 2) throw new Handler.Fail(1, "参数 fans_forbid 错误");
        boolean changed = g.optInt("fans_forbid") != forbid;
        g.put("fans_notice", r.need("fans_notice")).put("fans_forbid", forbid).put("fans_gold", gold);
        return Request.ok().put("notice", new JSONObject().put("is_notice", changed ? 1 : 0));
    }

    /** F 0x03 {user_id, action_type, author_id}: the owner adds an online user (1) or puts a member out (2). */
    static JSONObject manage(Request r) throws Exception {
        JSONObject g = owned(r, "author_id");
        JSONObject user = Social.account(r, "user_id");
        int id = user.getInt("account_id");
        if (id == g.optInt("author_id")) throw new Handler.Fail(-6204, "不能操作团长");
        int action = r.json.optInt("action_type");
        if (action == 1) {
            if (isIn(r.store, g, id)) throw new Handler.Fail(-6205, "对方已是粉丝团成员");
            if (user.optInt("online") == 1) add(r.store, g, id);
            return Request.ok().put("is_online", user.optInt("online"));
        }
        if (action != 2) throw new Handler.Fail(1, "参数 action_type 错误");
        if (!isIn(r.store, g, id)) throw new Handler.Fail(-6206, "对方不是粉丝团成员");
        remove(r.store, g, id);
        return Request.ok();
    }

    /** F 0x04 {account_id, action_type, author_id}: 1 or 2 joins the group, 3 leaves it. */
    static JSONObject joinOrQuit(Request r) throws Exception {
        JSONObject g = group(r);
        int me = Accounts.byId(r).getInt("account_id");
        int action = r.json.optInt("action_type");
        if (me == g.optInt("author_id")) throw new Handler.Fail(-6204, "团长不能加入或退出自己的粉丝团");
        if (action == 1 || action == 2) {
            if (isIn(r.store, g, me)) throw new Handler.Fail(-6205, "您已是粉丝团成员");
            add(r.store, g, me);
        } else if (action == 3) {
            if (!isIn(r.store, g, me)) throw new Handler.Fail(-6206, "您不是粉丝团成员");
            remove(r.store, g, me);
        } else {
            throw new Handler.Fail(1, "参数 action_type 错误");
        }
        return Request.ok();
    }

    /** F 0x05 {author_id}: the members (the owner is not listed; the app puts them first). */
    static JSONObject members(Request r) throws Exception {
        JSONObject g = group(r);
        JSONArray list = new JSONArray();
        for (JSONObject m : Users.rows(r.store, "fans_members", m -> m.optInt("fans_id") == g.optInt("fans_id"))) {
            JSONObject a = r.store.find("accounts", "account_id", m.optInt("account_id"));
            if (a != null) list.put(item(a));
        }
        return Request.ok().put("fans_info_list", list);
    }

    /** F 0x06 {account_id (the one searched), author_id}: is_exsit 2 when no such account, else 1 with is_in_fans. */
    static JSONObject search(Request r) throws Exception {
        JSONObject g = group(r);
        JSONObject a = r.store.find("accounts", "account_id", r.json.optInt("account_id"));
        if (a == null) return Request.ok().put("is_exsit", 2);
        return Request.ok().put("is_exsit", 1).put("account", item(a).put("is_author", Users.isHost(a) ? 1 : 0)
                .put("is_in_fans", isIn(r.store, g, a.getInt("account_id")) ? 1 : 0));
    }

    /**
     * S 0x05 {account_id_from, account_id_to, gift_id, gift_count, reward_source}: a gift in private chat at the stored
     * price (-5072 when the gold is short); replies the gold left.
     */
    static JSONObject chatGift(Request r) throws Exception {
        JSONObject gift = r.store.find("gifts", "id", r.need("gift_id"));
        if (gift == null) throw new Handler.Fail(-5071, "礼物不存在");
        int count = r.json.optInt("gift_count");
        if (count <= 0) throw new Handler.Fail(1, "礼物数量错误");
        int from = Social.account(r, "account_id_from").getInt("account_id");
        int to = Social.account(r, "account_id_to").getInt("account_id");
        if (from == to) throw new Handler.Fail(1, "不能给自己送礼物");
        JSONObject payer;
        try {
            payer = Live.pay(r.store, from, to, gift.optInt("gold_price") * count);
        } catch (Handler.Fail f) {
            throw f.code == -6101 ? new Handler.Fail(-5072, "金币不足，请先充值") : f;
        }
        return Request.ok().put("account_gold", payer.getInt("account_gold")).put("account_level", payer.optInt("account_level"))
                .put("free_count", 0);
    }
}
