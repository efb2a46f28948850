// Part of the shop server stand-in (see ShopServer): "peng", users meeting hosts who have put up a short video
// (secret.do).
package shopserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Peng {
    private static final long SLOT_MILLIS = 30 * 60 * 1000L;

    static void register(ShopServer server) {
        server.on("service/secret.do", 0x0C, Peng::nextAnchor);
        server.on("service/secret.do", 0x0A, Peng::match);
        server.on("service/secret.do", 0x02, Peng::call);
        server.on("service/secret.do", 0x0D, Peng::renew);
    }

    /** The hosts taking peng calls now, in table order. */
    static List<JSONObject> anchors(Store store) {
        long now = System.currentTimeMillis();
        return Users.rows(store, "peng_anchors", p -> p.optLong("expires") > now);
    }

    /**
     * S 0x0C {account_id, anchor_id (the one shown last)}: the next peng host after it, round the list (none: account
     * without id), with the counts of hosts and of users matching, and whether the asker pays.
     */
    static JSONObject nextAnchor(Request r) throws Exception {
        JSONObject me = Accounts.byId(r);
        List<JSONObject> list = anchors(r.store);
        list.removeIf(p -> p.optInt("account_id") == me.optInt("account_id"));
        int after = r.json.optInt("anchor_id");
        JSONObject next = list.isEmpty() ? null : list.get(0);
        for (int i = 0; i < list.size(); i++) if (list.get(i).optInt("account_id") == after) next = list.get((i + 1) % list.size());
        JSONObject account = new JSONObject();
        if (next != null) {
            JSONObject a = Live.account(r.store, next.getInt("account_id"));
            account.put("account_id", a.getInt("account_id")).put("account_nickname", a.optString("account_nickname"))
                    .put("account_image", a.optString("account_image")).put("cost_gold", next.optInt("cost_gold"))
                    .put("video_url", r.baseUrl + next.optString("video"));
        }
        return Request.ok().put("is_payer", Users.isHost(me) ? 0 : 1).put("pair_anchor_count", list.size())
                .put("pair_user_count", r.store.table("peng_matching").length()).put("pair_group_id", "peng-pair").put("account", account);
    }

    /** S 0x0A {account_id, action 1 match | 2 cancel}: the user waits for a host (or stops); replies the host count. */
    static JSONObject match(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        JSONArray all = r.store.table("peng_matching");
        for (int i = all.length() - 1; i >= 0; i--) if (all.getJSONObject(i).optInt("account_id") == id) all.remove(i);
        if (r.json.optInt("action") == 1) all.put(new JSONObject().put("account_id", id));
        return Request.ok().put("anchor_count", anchors(r.store).size());
    }

    /**
     * S 0x02 {account_id, account_pair_id, type 1 video}: calls a peng host; -6701 when the host no longer takes peng
     * calls or is live now; a user who isn't a host pays the host's price per minute and needs it for the first.
     */
    static JSONObject call(Request r) throws Exception {
        JSONObject me = Accounts.byId(r);
        int pair = Integer.parseInt(r.need("account_pair_id"));
        JSONObject host = Live.account(r.store, pair);
        JSONObject peng = anchors(r.store).stream().filter(p -> p.optInt("account_id") == pair).findFirst().orElse(null);
        if (peng == null || host.optInt("author_status") == 1) throw new Handler.Fail(-6701, "主播正忙，换一个试试吧");
        int cost = Users.isHost(me) ? 0 : peng.optInt("cost_gold");
        if (me.optInt("account_gold") < cost) throw new Handler.Fail(-6101, "金币余额不足，请先充值");
        return Request.ok().put("is_payer", cost > 0 ? 1 : 0).put("user_cost", cost);
    }

    /** S 0x0D {account_id, action 1}: a host with a peng video takes peng calls for another half hour (ms left). */
    static JSONObject renew(Request r) throws Exception {
        JSONObject row = r.store.find("peng_anchors", "account_id", Accounts.byId(r).getInt("account_id"));
        if (row == null) throw new Handler.Fail(-6702, "请先上传碰碰视频");
        long now = System.currentTimeMillis();
        row.put("expires", Math.max(row.optLong("expires"), now) + SLOT_MILLIS);
        return Request.ok().put("remaining_time", row.getLong("expires") - now);
    }
}
