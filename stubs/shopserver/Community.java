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
        server.on("service/interface.do", 0x54, Community::postDetail);
        server.on("service/interface.do", 0x6C, Community::comment);
        server.on("service/interface.do", 0x49, Community::collect);
        server.on("service/interface.do", 0x4B, Community::uncollect);
        server.on("service/interface.do", 0x68, Community::deletePost);
        server.on("service/interface.do", 0xF5, Community::recommendedProducts);
        server.on("service/interface.do", 0x4A, Community::like);
        server.on("service/interface.do", 0x55, Community::comments);
        server.on("service/interface.do", 0xEA, Community::commentThread);
        server.on("service/interface.do", 0x74, Community::ownComments);
        server.on("service/interface.do", 0xEF, Community::specialSubjects);
        server.on("service/interface.do", 0x6B, Community::boughtProducts);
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

    static JSONObject post(Request r) {
        JSONObject post = r.store.find("posts", "id", r.need("post_id"));
        if (post == null) throw new Handler.Fail(-5088, "帖子不存在或已删除");
        return post;
    }

    /** An account as a comment's "account"/"to_account" (empty for none). */
    static JSONObject commenter(Store store, int id) throws Exception {
        JSONObject a = store.find("accounts", "account_id", id);
        if (a == null) return new JSONObject();
        return new JSONObject().put("account_id", id).put("account_nickname", a.optString("account_nickname"))
                .put("account_image", a.optString("account_image")).put("account_gender", a.optInt("account_sex"))
                .put("account_level", a.optInt("account_level"));
    }

    /** A comment as CommentItem reads it; a top-level one with its replies as "children". */
    static JSONObject review(Store store, JSONObject c, List<JSONObject> children) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject child : children) list.put(review(store, child, new ArrayList<>()));
        return new JSONObject().put("post_review_id", c.getInt("id")).put("post_review_content", c.optString("content"))
                .put("post_review_date", c.optString("date")).put("account", commenter(store, c.optInt("account_id")))
                .put("to_account", commenter(store, c.optInt("to_account_id"))).put("children", list);
    }

    static List<JSONObject> replies(Store store, int parent) {
        return Users.rows(store, "post_comments", c -> c.optInt("parent_id") == parent);
    }

    /** The top-level comments of a post (only the author's when onlyAuthor), oldest first, with their replies. */
    static JSONArray reviews(Request r, JSONObject post, boolean onlyAuthor, boolean newestFirst) throws Exception {
        int id = post.getInt("id");
        List<JSONObject> top = Users.rows(r.store, "post_comments", c -> c.optInt("post_id") == id && c.optInt("parent_id") == 0
                && (!onlyAuthor || c.optInt("account_id") == post.optInt("account_id")));
        if (newestFirst) java.util.Collections.reverse(top);
        JSONArray list = new JSONArray();
        for (JSONObject c : Users.page(top, r)) list.put(review(r.store, c, replies(r.store, c.getInt("id"))));
        return list;
    }

    /**
     * I 0x54 {post_id, account_id (0: guest), page, pagesize, is_only_view_author}: the post with the accounts that
     * liked it, its linked product ({} for none) and a page of its comments.
     */
    static JSONObject postDetail(Request r) throws Exception {
        JSONObject p = post(r);
        int id = p.getInt("id");
        JSONArray likers = new JSONArray();
        for (JSONObject l : Users.rows(r.store, "post_likes", l -> l.optInt("post_id") == id)) {
            JSONObject a = r.store.find("accounts", "account_id", l.optInt("account_id"));
            if (a != null) likers.put(new JSONObject().put("id", a.getInt("account_id")).put("nickname", a.optString("account_nickname"))
                    .put("image", a.optString("account_image")).put("gender", a.optInt("account_sex")));
        }
        JSONObject product = new JSONObject();
        JSONObject linked = p.optInt("product_id") == 0 ? null : r.store.find("products", "product_id", p.optInt("product_id"));
        if (linked != null) product.put("id", linked.getInt("product_id")).put("name", linked.optString("product_name"))
                .put("image", linked.optString("product_thumb_image")).put("price", linked.optDouble("product_cost_price"));
        return Request.ok().put("post", view(r.store, p, r.json.optInt("account_id")).put("up_account_list", likers))
                .put("product", product).put("review_list", reviews(r, p, r.json.optInt("is_only_view_author") == 1, false));
    }

    /**
     * I 0x6C {post_id, account_id, content, to_id, parent_id?}: a comment from level 3 up. With parent_id (a comment of
     * the post) it is a reply in that thread to the account to_id; without it, to_id (0: none) is the comment answered.
     */
    static JSONObject comment(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        int postId = post(r).getInt("id");
        String content = r.need("content");
        if (account.optInt("account_level") < 3) throw new Handler.Fail(-5086, "等级不够，不能评论");
        int parent = r.json.optInt("parent_id"), to = r.json.optInt("to_id");
        if (parent != 0 && r.store.find("post_comments", "id", parent) == null) throw new Handler.Fail(-5089, "评论不存在");
        if (parent == 0 && to != 0) {
            JSONObject answered = r.store.find("post_comments", "id", to);
            if (answered == null) throw new Handler.Fail(-5089, "评论不存在");
            to = answered.optInt("account_id");
        }
        int id = Trends.nextId(r.store, "post_comments", "id");
        String date = Shop.now();
        r.store.table("post_comments").put(new JSONObject().put("id", id).put("post_id", postId).put("account_id", account.getInt("account_id"))
                .put("content", content).put("parent_id", parent).put("to_account_id", to).put("date", date));
        return Request.ok().put("review_id", id).put("review_date", date);
    }

    /** The posts of the comma list post_ids, each of which must exist. */
    static List<Integer> postIds(Request r) {
        List<Integer> ids = new ArrayList<>();
        for (String id : r.need("post_ids").split(",")) {
            if (r.store.find("posts", "id", id.trim()) == null) throw new Handler.Fail(-5088, "帖子不存在或已删除");
            ids.add(Integer.valueOf(id.trim()));
        }
        return ids;
    }

    /** I 0x49 {account_id, post_ids}: collects the posts; -4503 when one is collected already. */
    static JSONObject collect(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        for (int id : postIds(r)) {
            if (r.store.find("post_collects", "key", account + "/" + id) != null) throw new Handler.Fail(-4503, "已收藏该帖子");
            r.store.table("post_collects").put(new JSONObject().put("key", account + "/" + id).put("post_id", id).put("account_id", account));
        }
        return Request.ok();
    }

    /** I 0x4B {account_id, post_ids}: removes the posts from the account's collection. */
    static JSONObject uncollect(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        for (int id : postIds(r)) {
            if (r.store.find("post_collects", "key", account + "/" + id) == null) throw new Handler.Fail(-4504, "未收藏该帖子");
            Trends.remove(r.store, "post_collects", c -> c.optString("key").equals(account + "/" + id));
        }
        return Request.ok();
    }

    /** I 0x68 {account_id, post_id}: the author deletes the post with its comments, likes and collections. */
    static JSONObject deletePost(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        JSONObject p = post(r);
        if (p.optInt("account_id") != account) throw new Handler.Fail(-5087, "只能删除自己的帖子");
        int id = p.getInt("id");
        Trends.remove(r.store, "posts", x -> x == p);
        for (String table : new String[] {"post_comments", "post_likes", "post_collects"}) Trends.remove(r.store, table, x -> x.optInt("post_id") == id);
        return Request.ok();
    }

    /** I 0xF5 {platform_tag, version}: the four best-selling products, shown under a post without a product. */
    static JSONObject recommendedProducts(Request r) throws Exception {
        List<JSONObject> products = Users.rows(r.store, "products", x -> true);
        products.sort(Comparator.comparingInt(x -> -x.optInt("product_sale")));
        return Request.ok().put("post_product_list", new JSONArray(products.subList(0, Math.min(4, products.size()))));
    }

    /** I 0x4A {account_id, post_id}: likes the post once. */
    static JSONObject like(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id"), id = post(r).getInt("id");
        if (!Users.rows(r.store, "post_likes", l -> l.optInt("post_id") == id && l.optInt("account_id") == account).isEmpty()) {
            throw new Handler.Fail(-5064, "已赞过该帖子");
        }
        r.store.table("post_likes").put(new JSONObject().put("post_id", id).put("account_id", account));
        return Request.ok();
    }

    /** I 0x55 {post_id, order 1 oldest | 2 newest first, page, pagesize}: the post's top-level comments with replies. */
    static JSONObject comments(Request r) throws Exception {
        return Request.ok().put("post_review_list", reviews(r, post(r), false, r.json.optInt("order", 2) == 2));
    }

    /** I 0xEA {post_review_id, page, pagesize}: a comment with a page of its replies, oldest first. */
    static JSONObject commentThread(Request r) throws Exception {
        JSONObject c = r.store.find("post_comments", "id", r.need("post_review_id"));
        if (c == null) throw new Handler.Fail(-5089, "评论不存在");
        return Request.ok().put("post_review_detail", review(r.store, c, Users.page(replies(r.store, c.getInt("id")), r)));
    }

    /** I 0x74 {account_id, page, pagesize}: the account's comments, newest first, each with its post. */
    static JSONObject ownComments(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        List<JSONObject> mine = Users.rows(r.store, "post_comments", c -> c.optInt("account_id") == account);
        java.util.Collections.reverse(mine);
        JSONArray list = new JSONArray();
        for (JSONObject c : Users.page(mine, r)) {
            JSONObject p = r.store.find("posts", "id", c.optInt("post_id"));
            list.put(new JSONObject().put("review_content", c.optString("content")).put("review_date", c.optString("date"))
                    .put("post_id", c.optInt("post_id")).put("post_content", p == null ? "" : p.optString("content"))
                    .put("post_type", p == null ? 0 : p.optInt("type")).put("to_account", commenter(r.store, c.optInt("to_account_id"))));
        }
        return Request.ok().put("post_review_list", list);
    }

    /** I 0xEF {platform_tag, version, page, pagesize}: the special topics, newest first. */
    static JSONObject specialSubjects(Request r) throws Exception {
        List<JSONObject> subjects = Users.rows(r.store, "special_subjects", x -> true);
        subjects.sort(Comparator.comparingInt(x -> -x.optInt("id")));
        return Request.ok().put("special_subject_list", new JSONArray(Users.page(subjects, r)));
    }

    /** I 0x6B {account_id, page, pagesize}: the products of the account's shipped or finished orders, to link to a post. */
    static JSONObject boughtProducts(Request r) throws Exception {
        int account = Accounts.byId(r).getInt("account_id");
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject o : Users.rows(r.store, "orders", o -> o.optInt("account_id") == account
                && (o.optInt("order_status") == 3 || o.optInt("order_status") == 4))) {
            JSONArray detail = o.getJSONArray("order_detail");
            for (int i = 0; i < detail.length(); i++) lines.add(new JSONObject(detail.getJSONObject(i).toString()).put("order_no", o.optString("order_no")));
        }
        return Request.ok().put("order_detail_list", new JSONArray(Users.page(lines, r)));
    }
}
