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
        server.on("service/secret.do", 0x01, Peng::linkMic);
        server.on("service/secret.do", 0x07, Peng::await);
        server.on("service/secret.do", 0x0B, Peng::grab);
        server.on("service/secret.do", 0x08, Peng::leave);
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

    /**
     * S 0x0D {account_id, action 1}: the host's peng state: video_status -1 without a video, else the video's (2 passed),
     * with the upload limits and sign from the config; a passed video takes peng calls for another half hour (ms left).
     */
    static JSONObject renew(Request r) throws Exception {
        JSONObject me = Accounts.byId(r);
        int id = me.getInt("account_id");
        JSONObject config = r.store.data.getJSONObject("config").getJSONObject("peng");
        if (me.optString("video_upload_sign").isEmpty()) me.put("video_upload_sign", java.util.UUID.randomUUID().toString());
        JSONObject reply = Request.ok().put("video_upload_sign", me.getString("video_upload_sign"))
                .put("file_size_limit", config.optLong("file_size_limit")).put("duration_limit", config.optInt("duration_limit"))
                .put("pair_group_id", "peng-pair")
                .put("online_number", anchors(r.store).size()).put("pair_user_count", r.store.table("peng_matching").length());
        JSONObject row = r.store.find("peng_anchors", "account_id", id);
        if (row == null) return reply.put("video_status", -1);
        reply.put("video_status", row.optInt("video_status", 2)).put("video_url", r.baseUrl + row.optString("video"));
        if (row.optInt("video_status", 2) != 2) return reply;
        long now = System.currentTimeMillis();
        row.put("expires", Math.max(row.optLong("expires"), now) + SLOT_MILLIS);
        return reply.put("remaining_time", row.getLong("expires") - now);
    }

    /**
     * service/video.do (headers signature, file_name; body the video): the account whose upload sign it is gets this
     * peng video, passed at once (no reviewer here), at its video price; replies plain JSON.
     */
    static String upload(Store store, String signature, String name, byte[] video) {
        JSONObject a = signature == null ? null : store.find("accounts", "video_upload_sign", signature);
        long limit = store.data.optJSONObject("config").optJSONObject("peng").optLong("file_size_limit");
        if (a == null) return "{\"response_result\":0,\"response_error_code\":-6703,\"response_error_msg\":\"上传签名无效\"}";
        if (video.length == 0 || video.length > limit * 1024) {
            return "{\"response_result\":0,\"response_error_code\":-6704,\"response_error_msg\":\"文件超过大小限制\"}";
        }
        int id = a.optInt("account_id");
        String path = "video/peng-" + id + "-" + System.currentTimeMillis() + (name == null ? ".mp4" : "-" + name);
        store.files.put(path, video);
        JSONObject row = store.find("peng_anchors", "account_id", id);
        try {
            if (row == null) store.table("peng_anchors").put(row = new JSONObject().put("account_id", id));
            row.put("video", path).put("video_status", 2).put("cost_gold", a.optInt("secret_cost"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return "{\"response_result\":100}";
    }

    /** A host with a passed peng video (-6702 otherwise). */
    static JSONObject pengHost(Request r) throws Exception {
        JSONObject row = r.store.find("peng_anchors", "account_id", Accounts.byId(r).getInt("account_id"));
        if (row == null || row.optInt("video_status", 2) != 2) throw new Handler.Fail(-6702, "请先上传碰碰视频");
        return row;
    }

    /** S 0x01 {account_id, account_sex}: the host goes on camera for peng users; replies the push address. */
    static JSONObject linkMic(Request r) throws Exception {
        JSONObject row = pengHost(r);
        return Request.ok().put("account_secret", new JSONObject()
                .put("upstream_address", "rtmp://127.0.0.1/peng/" + row.getInt("account_id")));
    }

    /** S 0x07 {account_id}: the host's stream has begun; she waits for a peng user (replies how many wait). */
    static JSONObject await(Request r) throws Exception {
        pengHost(r);
        return Request.ok().put("pair_user_count", r.store.table("peng_matching").length());
    }

    /**
     * S 0x0B {account_id}: the host takes the user waiting longest (account_id 0: none), who leaves the waiting list;
     * a host asking doesn't pay (is_payer 0).
     */
    static JSONObject grab(Request r) throws Exception {
        JSONObject me = Accounts.byId(r);
        JSONArray all = r.store.table("peng_matching");
        JSONObject account = new JSONObject().put("account_id", 0);
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = r.store.find("accounts", "account_id", all.getJSONObject(i).optInt("account_id"));
            if (a == null || a == me) continue;
            all.remove(i);
            account.put("account_id", a.getInt("account_id")).put("account_nickname", a.optString("account_nickname"))
                    .put("account_image", a.optString("account_image"));
            break;
        }
        return Request.ok().put("is_payer", Users.isHost(me) ? 0 : 1).put("user_cost", 0).put("account", account);
    }

    /** S 0x08 {account_id}: the host leaves the peng camera (to take a call or close); the host pays nothing. */
    static JSONObject leave(Request r) throws Exception {
        pengHost(r);
        return Request.ok().put("user_cost", 0);
    }
}
