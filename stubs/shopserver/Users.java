// Part of the shop server stand-in (see ShopServer): own profile, user lists of the main tabs, sign-in state, share texts.
package shopserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

final class Users {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0x73, Users::ownInfo);
        server.on("service/interface.do", 0xB1, Users::userList);
        server.on("service/interface.do", 0xA4, Users::cityList);
        server.on("service/interface.do", 0x5D, Users::following);
        server.on("service/interface.do", 0x8D, Users::shareInfo);
        server.on("service/person.do", 0x01, Users::signState);
    }

    static List<JSONObject> rows(Store store, String table, Predicate<JSONObject> filter) {
        JSONArray all = store.table(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (filter.test(all.optJSONObject(i))) rows.add(all.optJSONObject(i));
        }
        return rows;
    }

    /** The rows of this 1-based page. */
    static List<JSONObject> page(List<JSONObject> rows, Request r) {
        int size = Math.max(1, r.json.optInt("pagesize", 10));
        int from = Math.max(0, r.json.optInt("page", 1) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    static int count(Store store, String key, int accountId) {
        return rows(store, "follows", f -> f.optInt(key) == accountId).size();
    }

    /** I 0x73 {account_id}: the account with its following/fans counts. */
    static JSONObject ownInfo(Request r) throws Exception {
        JSONObject account = Accounts.view(Accounts.byId(r));
        int id = account.getInt("account_id");
        account.put("watch_count", count(r.store, "account_id_from", id))
                .put("watched_count", count(r.store, "account_id_to", id));
        return Request.ok().put("account", account);
    }

    /** A user as the list entity PrivateLiveUserInfo reads it. */
    static JSONObject listItem(JSONObject a) throws Exception {
        return new JSONObject().put("lvb_author_id", String.valueOf(a.optInt("account_id")))
                .put("nick_name", a.optString("account_nickname")).put("lvb_img", a.optString("account_image"))
                .put("account_area_name", a.optString("account_area_name"))
                .put("author_status", a.optInt("author_status")).put("is_show", 1)
                .put("account_axis_x", a.optDouble("account_axis_x", 0)).put("account_axis_y", a.optDouble("account_axis_y", 0))
                .put("account_login_timestamp", a.optLong("account_login_timestamp", -1))
                .put("account_sex", a.optString("account_sex")).put("account_level", a.optInt("account_level"))
                .put("account_accredit", a.optInt("account_accredit"));
    }

    static JSONArray items(List<JSONObject> rows) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject row : rows) items.put(listItem(row));
        return items;
    }

    static boolean isHost(JSONObject a) {
        return a.optInt("verify_status") == 3;
    }

    /** Hosts first, live ones before the rest, then by level. */
    static final Comparator<JSONObject> RANK = Comparator.<JSONObject>comparingInt(a -> isHost(a) ? 0 : 1)
            .thenComparingInt(a -> a.optInt("author_status") == 0 ? 1 : 0)
            .thenComparingInt(a -> -a.optInt("account_level"));

    /**
     * The users other than the asker that pass the filter: type 1 lists them newest first (by sex_type when
     * given) in lvb_author_list; else the first top_count hosts go to top_author_list and the rest, ranked, are
     * paged in lvb_author_list.
     */
    static JSONObject list(Request r, Predicate<JSONObject> filter) throws Exception {
        String self = r.json.optString("account_id");
        List<JSONObject> users = rows(r.store, "accounts", a -> !a.optString("account_id").equals(self) && filter.test(a));
        JSONObject reply = Request.ok();
        if (r.json.optInt("type") == 1) {
            if (r.json.has("sex_type")) users.removeIf(a -> a.optInt("account_sex") != r.json.optInt("sex_type"));
            users.sort(Comparator.comparingInt(a -> -a.optInt("account_id")));
            return reply.put("lvb_author_list", items(page(users, r)));
        }
        users.sort(RANK);
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject a : users) {
            if (isHost(a) && top.size() < r.json.optInt("top_count", 16)) top.add(a);
        }
        users.removeAll(top);
        return reply.put("top_author_list", items(top)).put("lvb_author_list", items(page(users, r)));
    }

    /** I 0xB1 {account_id, page, pagesize, type, sex_type | top_count}: new (type 1) or recommended users. */
    static JSONObject userList(Request r) throws Exception {
        return list(r, a -> true);
    }

    /** I 0xA4 {account_id, page, pagesize, city_id}: the recommended users of a city. */
    static JSONObject cityList(Request r) throws Exception {
        String city = r.need("city_id");
        return list(r, a -> city.equals(a.optString("account_city_id")));
    }

    /** A followed or suggested user with the short keys of PersonAttrItem. */
    static JSONObject shortItem(JSONObject a) throws Exception {
        return new JSONObject().put("id", a.getInt("account_id")).put("nickname", a.optString("account_nickname"))
                .put("image", a.optString("account_image")).put("gender", a.optInt("account_sex"))
                .put("is_author", isHost(a) ? 1 : 0).put("is_online", a.optInt("online"))
                .put("account_id", a.getInt("account_id")).put("account_nickname", a.optString("account_nickname"))
                .put("account_image", a.optString("account_image"));
    }

    /** I 0x5D {account_id, page, pagesize}: the users the account follows; with none, hosts to follow (author_list). */
    static JSONObject following(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        List<JSONObject> followed = new ArrayList<>();
        for (JSONObject f : rows(r.store, "follows", f -> f.optInt("account_id_from") == id)) {
            JSONObject a = r.store.find("accounts", "account_id", f.optInt("account_id_to"));
            if (a != null) followed.add(a);
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : page(followed, r)) list.put(shortItem(a));
        JSONObject reply = Request.ok().put("account_list", list);
        if (followed.isEmpty()) {
            JSONArray authors = new JSONArray();
            List<JSONObject> hosts = rows(r.store, "accounts", a -> isHost(a) && a.optInt("account_id") != id);
            hosts.sort(RANK);
            for (JSONObject a : hosts) authors.put(shortItem(a));
            reply.put("author_list", authors);
        }
        return reply;
    }

    /** I 0x8D {app_version, platform_tag}: the share texts, under the configured version. */
    static JSONObject shareInfo(Request r) throws Exception {
        JSONObject share = new JSONObject()
                .put("share_info_version", r.store.data.getJSONObject("config").getInt("share_info_version"))
                .put("share_info", r.store.table("share_info"));
        return Request.ok().put("share", share);
    }

    /**
     * P 0x01 {account_id}: the sign-in run (days signed in a row, 0 once a day is missed or a 7-day round is done),
     * whether today is signed, and the gift of each day.
     */
    static JSONObject signState(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        LocalDate today = LocalDate.now();
        String last = account.optString("sign_date");
        boolean signed = today.toString().equals(last);
        int count = signed || today.minusDays(1).toString().equals(last) ? account.optInt("sign_count") : 0;
        if (!signed && count >= 7) count = 0;
        String remind = signed ? "今天已签到，明天再来哦" : "今天还没有签到，已连续签到" + count + "天";
        return Request.ok().put("sign_count", count).put("is_sign", signed ? 1 : 0).put("sign_remind", remind)
                .put("sign_gift_list", r.store.table("sign_gifts"));
    }
}
