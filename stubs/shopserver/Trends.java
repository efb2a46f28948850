// Part of the shop server stand-in (see ShopServer): the trends (social.do).
package shopserver;

import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Trends {

    static void register(ShopServer server) {
        server.on("service/social.do", 0x03, Trends::allTrends);
        server.on("service/social.do", 0x01, Trends::publish);
        server.on("service/social.do", 0x02, Trends::ownTrends);
        server.on("service/social.do", 0x04, Trends::userTrends);
        server.on("service/social.do", 0x05, Trends::delete);
        server.on("service/social.do", 0x06, Trends::topPrices);
        server.on("service/social.do", 0x07, Trends::pin);
        server.on("service/social.do", 0x08, Trends::detail);
        server.on("service/social.do", 0x09, Trends::comment);
        server.on("service/social.do", 0x0A, Trends::deleteComment);
        server.on("service/social.do", 0x0B, Trends::comments);
    }

    /** A trend as the entity TrendsItem reads it: its author and its comments (nick_to only on replies). */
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
                    .put("nick_to", to == null || c.optInt("comment_id_to") == 0 ? "" : to.optString("account_nickname")));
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

    /** The next free number of this key in the table. */
    static int nextId(Store store, String table, String key) {
        int max = 0;
        for (JSONObject row : Users.rows(store, table, row -> true)) max = Math.max(max, row.optInt(key));
        return max + 1;
    }

    static JSONObject trend(Request r) {
        JSONObject t = r.store.find("trends", "dynamic_id", r.need("dynamic_id"));
        if (t == null) throw new Handler.Fail(-5090, "动态不存在或已删除");
        return t;
    }

    static JSONObject list(Request r, List<JSONObject> trends) throws Exception {
        trends.sort(Comparator.<JSONObject>comparingLong(t -> -t.optLong("dynamic_time")));
        JSONArray list = new JSONArray();
        for (JSONObject t : Users.page(trends, r)) list.put(item(r.store, t));
        return Request.ok().put("account_dynamic_list", list);
    }

    /** So 0x01 {account_id, nickname, text_content?, images? (Base64 picture)}: a new trend, waiting for review. */
    static JSONObject publish(Request r) throws Exception {
        int author = Accounts.byId(r).getInt("account_id");
        String text = r.json.optString("text_content").trim();
        String images = r.json.optString("images");
        if (text.isEmpty() && images.isEmpty()) throw new Handler.Fail(1, "动态内容不能为空");
        int id = nextId(r.store, "trends", "dynamic_id");
        String url = "";
        if (!images.isEmpty()) {
            Base64.getMimeDecoder().decode(images); // a picture that is not Base64 fails the request
            url = r.baseUrl + "img/trend-" + id + ".jpg";
        }
        r.store.table("trends").put(new JSONObject().put("dynamic_id", id).put("account_id", author)
                .put("dynamic_content", text).put("dynamic_img_url", url).put("dynamic_desc", "")
                .put("dynamic_time", System.currentTimeMillis() / 1000).put("dynamic_status", 0).put("is_top", 0));
        return Request.ok().put("dynamic_id", id);
    }

    /** So 0x02 {account_id, page, pagesize}: the account's own trends in every review state, newest first. */
    static JSONObject ownTrends(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        return list(r, Users.rows(r.store, "trends", t -> t.optInt("account_id") == id));
    }

    /** So 0x04 {account_id_to, account_id_from, page, pagesize}: a user's approved trends, newest first. */
    static JSONObject userTrends(Request r) throws Exception {
        int id = r.json.optInt("account_id_to");
        if (r.store.find("accounts", "account_id", id) == null) throw new Handler.Fail(-5053, "用户不存在");
        return list(r, Users.rows(r.store, "trends", t -> t.optInt("account_id") == id && t.optInt("dynamic_status") == 1));
    }

    /** So 0x05 {account_id, dynamic_id}: deletes the account's own trend and its comments. */
    static JSONObject delete(Request r) throws Exception {
        JSONObject t = trend(r);
        if (t.optInt("account_id") != Accounts.byId(r).getInt("account_id")) throw new Handler.Fail(-5091, "只能删除自己的动态");
        remove(r.store, "trend_comments", c -> c.optInt("dynamic_id") == t.optInt("dynamic_id"));
        remove(r.store, "trends", row -> row == t);
        return Request.ok();
    }

    static void remove(Store store, String table, java.util.function.Predicate<JSONObject> which) {
        JSONArray rows = store.table(table);
        for (int i = rows.length() - 1; i >= 0; i--) if (which.test(rows.optJSONObject(i))) rows.remove(i);
    }

    /** So 0x06 {}: the prices of pinning a trend, per number of days. */
    static JSONObject topPrices(Request r) throws Exception {
        return Request.ok().put("top_price_list", r.store.table("trend_top_prices"));
    }

    /** So 0x07 {account_id, dynamic_id, day, gold}: pins an approved trend for a listed price, paid from the gold. */
    static JSONObject pin(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        JSONObject t = trend(r);
        if (t.optInt("dynamic_status") != 1) throw new Handler.Fail(-5092, "动态审核通过后才能置顶");
        JSONObject price = null;
        for (JSONObject p : Users.rows(r.store, "trend_top_prices", p -> p.optInt("day") == r.json.optInt("day"))) price = p;
        if (price == null || price.getInt("price") != r.json.optInt("gold")) throw new Handler.Fail(-5093, "置顶价格有误");
        int gold = account.optInt("account_gold") - price.getInt("price");
        if (gold < 0) throw new Handler.Fail(-5038, "金币不足，请先充值");
        account.put("account_gold", gold);
        long from = Math.max(System.currentTimeMillis() / 1000, t.optLong("top_until"));
        t.put("is_top", 1).put("top_until", from + 86400L * price.getInt("day"));
        return Request.ok().put("account_gold", gold);
    }

    /** So 0x08 {account_id, dynamic_id}: the trend; a missing one has dynamic_id -1. */
    static JSONObject detail(Request r) throws Exception {
        JSONObject t = r.store.find("trends", "dynamic_id", r.need("dynamic_id"));
        return Request.ok().put("dynamic_detail", t == null ? new JSONObject().put("dynamic_id", -1) : item(r.store, t));
    }

    /** So 0x0B {dynamic_id, page, pagesize}: a page of the trend's comments, oldest first. */
    static JSONObject comments(Request r) throws Exception {
        JSONArray all = item(r.store, trend(r)).getJSONArray("comment_list");
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) rows.add(all.getJSONObject(i));
        return Request.ok().put("comment_list", new JSONArray(Users.page(rows, r)));
    }

    /**
     * So 0x09 {account_id, dynamic_id, comment_id_to (0: none), comment_content}: a comment on the trend, to the
     * author of the comment it replies to, else to the trend's author.
     */
    static JSONObject comment(Request r) throws Exception {
        int from = Accounts.byId(r).getInt("account_id");
        JSONObject t = trend(r);
        String text = r.need("comment_content");
        int to = t.optInt("account_id");
        if (r.json.optInt("comment_id_to") != 0) {
            JSONObject replied = r.store.find("trend_comments", "comment_id", r.json.optInt("comment_id_to"));
            if (replied == null || replied.optInt("dynamic_id") != t.optInt("dynamic_id")) throw new Handler.Fail(-5094, "评论不存在");
            to = replied.optInt("account_id_from");
        }
        JSONObject c = new JSONObject().put("comment_id", nextId(r.store, "trend_comments", "comment_id"))
                .put("dynamic_id", t.optInt("dynamic_id")).put("account_id_from", from).put("account_id_to", to)
                .put("comment_id_to", r.json.optInt("comment_id_to"))
                .put("comment_content", text).put("comment_timestamp", System.currentTimeMillis() / 1000);
        r.store.table("trend_comments").put(c);
        return Request.ok().put("comment_id", c.getInt("comment_id")).put("comment_timestamp", c.getLong("comment_timestamp"));
    }

    /** So 0x0A {account_id, dynamic_id, comment_id}: the comment's writer or the trend's author deletes it. */
    static JSONObject deleteComment(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        JSONObject t = trend(r);
        JSONObject c = r.store.find("trend_comments", "comment_id", r.need("comment_id"));
        if (c == null || c.optInt("dynamic_id") != t.optInt("dynamic_id")) throw new Handler.Fail(-5094, "评论不存在");
        if (c.optInt("account_id_from") != id && t.optInt("account_id") != id) throw new Handler.Fail(-5095, "无权删除该评论");
        remove(r.store, "trend_comments", row -> row == c);
        return Request.ok();
    }
}
