// Part of the shop server stand-in (see ShopServer): the community's topics and posts (interface.do).
package shopserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Community {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0x51, Community::topicDetail);
        server.on("service/interface.do", 0x5B, Community::followTopic);
        server.on("service/interface.do", 0x63, Community::hotPosts);
        server.on("service/interface.do", 0x40, Community::sendPost);
        server.on("service/interface.do", 0x6A, Community::topicChoices);
        server.on("service/interface.do", 0x75, Community::ownPosts);
    }

    static JSONObject topic(Request r) {
        JSONObject topic = r.store.find("topics", "id", r.need("topic_id"));
        if (topic == null) throw new Handler.Fail(-5085, "话题不存在");
        return topic;
    }

    static boolean inTopic(JSONObject post, int topicId) {
        for (String id : post.optString("topic_ids").split(",")) if (id.trim().equals(String.valueOf(topicId))) return true;
        return false;
    }

    /** The approved posts of the topic, newest first. */
    static List<JSONObject> posts(Store store, int topicId) {
        List<JSONObject> posts = Users.rows(store, "posts", p -> p.optInt("status") == 1 && inTopic(p, topicId));
        posts.sort(Comparator.comparingLong(p -> -p.optLong("time")));
        return posts;
    }

    /** A post as the entity ChatListItem reads it: author, counts, topics, pictures, whether the asker liked it. */
    static JSONObject view(Store store, JSONObject p, int asker) throws Exception {
        JSONObject author = store.find("accounts", "account_id", p.optInt("account_id"));
        JSONArray topics = new JSONArray();
        for (JSONObject t : Users.rows(store, "topics", t -> inTopic(p, t.optInt("id")))) {
            topics.put(new JSONObject().put("topic_id", t.getInt("id")).put("topic_name", t.optString("name"))
                    .put("topic_min_level", t.optInt("min_level")));
        }
        JSONArray images = p.optJSONArray("images") == null ? new JSONArray() : p.getJSONArray("images");
        int id = p.getInt("id");
        return new JSONObject().put("id", id).put("content", p.optString("content")).put("type", p.optInt("type"))
                .put("create_date", p.optString("create_date")).put("is_anno", p.optInt("is_anno"))
                .put("recommend", p.optInt("recommend")).put("topic_list", topics).put("images", images)
                .put("image_count", images.length()).put("account_id", p.optInt("account_id"))
                .put("account_nickname", author == null ? "" : author.optString("account_nickname"))
                .put("account_image", author == null ? "" : author.optString("account_image"))
                .put("account_gender", author == null ? 0 : author.optInt("account_sex"))
                .put("account_level", author == null ? 1 : author.optInt("account_level"))
                .put("review_count", Users.rows(store, "post_comments", c -> c.optInt("post_id") == id).size())
                .put("up_count", Users.rows(store, "post_likes", l -> l.optInt("post_id") == id).size())
                .put("collect_count", Users.rows(store, "post_collects", l -> l.optInt("post_id") == id).size())
                .put("view_count", p.optInt("view_count"))
                .put("is_up", !Users.rows(store, "post_likes", l -> l.optInt("post_id") == id && l.optInt("account_id") == asker).isEmpty());
    }

    static JSONArray views(Store store, List<JSONObject> posts, int asker) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : posts) list.put(view(store, p, asker));
        return list;
    }

    /**
     * I 0x51 {topic_id, account_id (0: guest), page, pagesize}: the topic, whether the asker follows it, and its
     * approved posts: on page 1 the pinned ones and the first three recommended, on every page the newest.
     */
    static JSONObject topicDetail(Request r) throws Exception {
        JSONObject topic = topic(r);
        int asker = r.json.optInt("account_id");
        JSONObject account = r.store.find("accounts", "account_id", asker);
        if (topic.optInt("min_level") > (account == null ? 0 : account.optInt("account_level"))) {
            throw new Handler.Fail(-5086, "等级不够，不能查看该话题");
        }
        int id = topic.getInt("id");
        List<JSONObject> posts = posts(r.store, id);
        List<JSONObject> top = new ArrayList<>(), recommended = new ArrayList<>();
        if (r.json.optInt("page", 1) == 1) {
            for (JSONObject p : posts) {
                if (p.optInt("top") == 1) top.add(p);
                else if (p.optInt("recommend") == 1 && recommended.size() < 3) recommended.add(p);
            }
        }
        return Request.ok().put("topic", topic).put("is_exp_topic", topic.optInt("is_exp") == 1)
                .put("is_watch", r.store.find("topic_follows", "key", asker + "/" + id) != null)
                .put("post_top_list", views(r.store, top, asker)).put("post_recommend_list", views(r.store, recommended, asker))
                .put("post_list", views(r.store, Users.page(posts, r), asker));
    }

    /** I 0x5B {topic_id, account_id, action 1 follow | 2 unfollow}. */
    static JSONObject followTopic(Request r) throws Exception {
        String key = Accounts.byId(r).getInt("account_id") + "/" + topic(r).getInt("id");
        JSONObject follow = r.store.find("topic_follows", "key", key);
        if (r.json.optInt("action") == 1) {
            if (follow != null) throw new Handler.Fail(-5062, "已关注该话题");
            r.store.table("topic_follows").put(new JSONObject().put("key", key));
        } else {
            if (follow == null) throw new Handler.Fail(-5063, "未关注该话题");
            Trends.remove(r.store, "topic_follows", f -> f == follow);
        }
        return Request.ok();
    }

    /** I 0x63 {topic_id, account_id, page, pagesize}: the topic's recommended posts, newest first. */
    static JSONObject hotPosts(Request r) throws Exception {
        List<JSONObject> posts = posts(r.store, topic(r).getInt("id"));
        posts.removeIf(p -> p.optInt("recommend") != 1);
        return Request.ok().put("post_recommend_list", views(r.store, Users.page(posts, r), r.json.optInt("account_id")));
    }

    /**
     * I 0x40 {account_id, post_content, post_title, topicIds (comma list), is_anon, product_id, post_images (Base64
     * pictures, comma list), order_detail_id}: a new post, waiting for review; each topic's level must be reached.
     */
    static JSONObject sendPost(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        String content = r.need("post_content");
        if (content.length() < 2) throw new Handler.Fail(1, "至少输入2个字");
        String topics = r.json.optString("topicIds").trim();
        for (String t : topics.isEmpty() ? new String[0] : topics.split(",")) {
            JSONObject topic = r.store.find("topics", "id", t.trim());
            if (topic == null) throw new Handler.Fail(-5085, "话题不存在");
            if (topic.optInt("min_level") > account.optInt("account_level")) throw new Handler.Fail(-5086, "等级不够");
        }
        int id = Trends.nextId(r.store, "posts", "id");
        JSONArray images = new JSONArray();
        for (String image : r.json.optString("post_images").split(",")) {
            if (image.trim().isEmpty()) continue;
            Base64.getMimeDecoder().decode(image.trim()); // a picture that is not Base64 fails the request
            images.put(new JSONObject().put("url", r.baseUrl + "img/post-" + id + "-" + images.length() + ".jpg"));
        }
        r.store.table("posts").put(new JSONObject().put("id", id).put("account_id", account.getInt("account_id"))
                .put("content", content).put("topic_ids", topics).put("is_anno", r.json.optInt("is_anon"))
                .put("product_id", r.json.optInt("product_id")).put("images", images).put("status", 0)
                .put("time", System.currentTimeMillis()).put("create_date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return Request.ok().put("post_id", id);
    }

    /** I 0x6A {product_id?, page, pagesize}: topics to post in; for a product, its experience topic too. */
    static JSONObject topicChoices(Request r) throws Exception {
        JSONObject reply = Request.ok().put("select_topic_list",
                new JSONArray(Users.page(Users.rows(r.store, "topics", t -> t.optInt("is_exp") == 0), r)));
        if (r.json.optInt("product_id") != 0) {
            for (JSONObject t : Users.rows(r.store, "topics", t -> t.optInt("is_exp") == 1)) reply.put("experience_topic", t);
        }
        return reply;
    }

    /** I 0x75 {account_id, page, pagesize, is_contains_anno}: the account's posts in every review state, newest first. */
    static JSONObject ownPosts(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        boolean anonymous = r.json.optInt("is_contains_anno") == 1;
        List<JSONObject> posts = Users.rows(r.store, "posts", p -> p.optInt("account_id") == id && (anonymous || p.optInt("is_anno") == 0));
        posts.sort(Comparator.comparingLong(p -> -p.optLong("time")));
        return Request.ok().put("post_list", views(r.store, Users.page(posts, r), id));
    }
}
