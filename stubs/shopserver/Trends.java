// Part of the shop server stand-in (see ShopServer): the trends (social.do).
package shopserver;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Trends {

    static void register(ShopServer server) {
        server.on("service/social.do", 0x03, Trends::allTrends);
    }

    /** A trend as the entity TrendsItem reads it: its author and its comments. */
    static JSONObject item(Store store, JSONObject t) throws Exception {
        JSONObject item = new JSONObject(t.toString());
        JSONObject author = store.find("accounts", "account_id", t.optInt("account_id"));
        if (author != null) {
            item.put("account_info", new JSONObject().put("account_id", author.getInt("account_id"))
                    .put("account_nickname", author.optString("account_nickname"))
                    .put("account_image", author.optString("account_image"))
                    .put("account_charm_level", author.optInt("author_level")));
        }
        JSONArray comments = new JSONArray();
        for (JSONObject c : Users.rows(store, "trend_comments", c -> c.optInt("dynamic_id") == t.optInt("dynamic_id"))) {
            JSONObject from = store.find("accounts", "account_id", c.optInt("account_id_from"));
            JSONObject to = store.find("accounts", "account_id", c.optInt("account_id_to"));
            comments.put(new JSONObject(c.toString()).put("nick_from", from == null ? "" : from.optString("account_nickname"))
                    .put("nick_to", to == null ? "" : to.optString("account_nickname")));
        }
        return item.put("comment_list", comments);
    }

    /** So 0x03 {page, pagesize}: the approved trends of everyone, pinned ones first, then the newest. */
    static JSONObject allTrends(Request r) throws Exception {
        List<JSONObject> trends = Users.rows(r.store, "trends", t -> t.optInt("dynamic_status") == 1);
        trends.sort(Comparator.<JSONObject>comparingInt(t -> -t.optInt("is_top"))
                .thenComparingLong(t -> -t.optLong("dynamic_time")));
        JSONArray list = new JSONArray();
        for (JSONObject t : Users.page(trends, r)) list.put(item(r.store, t));
        return Request.ok().put("account_dynamic_list", list);
    }
}
