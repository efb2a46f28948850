/*
 * Holds one feed entry and fills it from a server JSON object with one of three parsing
 * constructors, each matching a different payload shape. The first reads a flat record with author
 * keys, topic_list, images and up_account_list. The second reads a short record whose author sits
 * in a nested "account" object. The third branches on lvb_list_type between room keys and advert_
 * keys. Each constructor first assigns the same defaults, so a missing key still leaves a usable
 * value, and then overwrites fields from the JSON. After that the object is plain mutable state,
 * read and changed through getters and setters, and can be written with Java serialization.
 */
package com.lordenia.eshop.entity;

import android.text.TextUtils;

import com.lordenia.eshop.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatListItem implements Serializable {

    /**
     * Fixed stream version; changing it stops previously serialized instances from deserializing
     * into this class.
     */
    private static final long serialVersionUID = 1L;
    // 头像url
    private String user_icon;
    // userid
    private int account_id;
    // 帖子id
    private int chat_id;
    // 性别
    private int account_sex;
    // 标题
    private String chat_title;
    // 帖子内容
    private String chat_content;
    // 时间
    private String chat_time;
    // 用户名称
    private String chat_usernick;
    // 图片url
    private String chat_icon;
    // 是否推荐
    private int recommend;
    // 点击数
    private int clickNum;
    // 新点击数
    private int clickNumNew;
    // 视频发布数
    private int video_post_count;
    /**
     * Only the first JSON constructor fills this, from "is_watch". The lvb_list_type constructor
     * puts that key into isZan instead.
     */
    private boolean is_watch;
    //粉丝数
    private int watched_count;
    // 评论
    private ArrayList<CommentItem> chat_comment;
    // 点赞列表
    private ArrayList<User> zanUsers;
    // 赞数量
    private int zanNum;
    // 收藏数量
    private int collectNum;
    // 是否点过赞
    private boolean isZan;

    /**
     * These two get no value in the shared defaults, so they stay null after the no-arg and
     * (JSONObject, int) constructors. The first JSON constructor reads "vedio_url" and
     * "vedio_url_sd". The lvb_list_type constructor reads the rtmp address into vedioUrl and the
     * hls address into vedioUrlNormal, or puts advert_url into vedioUrl.
     */
    private String vedioUrl, vedioUrlNormal;
    private int imageCount;
    private int tz_type;
    private int is_anno;
    private int live_statu;
    private String group_chat_room_id;
    private String live_url;
    /**
     * Defaults to 0, but in the room branch of the lvb_list_type constructor a missing key yields
     * 1. The advert branch stores advert_type here.
     */
    private int live_or_record_tag;
    // 地区名称
    private String account_area_name;
    // 主播等级
    private int account_level;
    private int account_type;
    /**
     * Picks the branch in the lvb_list_type constructor: 1, also the default when the key is
     * absent, reads room fields, and any other value reads advert_ fields.
     */
    private int lvb_list_type;
    private String channel_id;
    /**
     * Starts at 2 in every constructor, and 2 is also the fallback when "play_orientation" is
     * missing.
     */
    private int live_orientation;
    private int lvb_leave_time;
    private int is_headline;

    private String game_img;
    /**
     * One entry per element of "images". An element without "url" adds an empty string, so the
     * size always equals the number of elements parsed.
     */
    private ArrayList<String> chat_piclist;
    private List<TopicItem> topicItems;

    /**
     * Gives every field except vedioUrl and vedioUrlNormal a non-null starting value. Lists start
     * empty, so add methods and list getters work at once.
     */
    public ChatListItem() {
        this.chat_id = 0;
        this.chat_title = "";
        this.chat_time = "";
        this.recommend = 0;
        this.chat_icon = "";
        this.clickNum = 0;
        this.clickNumNew = 0;
        this.video_post_count = 0;
        this.watched_count = 0;
        this.is_watch = false;
        this.account_type = 0;
        this.user_icon = "";
        this.account_id = 0;
        this.chat_usernick = "";
        this.account_sex = 0;
        this.account_level = 0;
        this.account_area_name = "";
        this.zanNum = 0;
        this.zanUsers = new ArrayList<User>();
        this.topicItems = new ArrayList<TopicItem>();
        this.collectNum = 0;
        this.isZan = false;
        this.is_anno = 0;
        this.chat_content = "";
        this.chat_piclist = new ArrayList<String>();
        this.chat_comment = new ArrayList<CommentItem>();
        this.imageCount = 0;
        this.tz_type = 0;
        this.live_statu = 0;
        this.live_url = "";
        this.group_chat_room_id = "";
        this.live_or_record_tag = 0;
        this.channel_id = "";
        this.live_orientation = 2;
        this.lvb_leave_time = 0;
        this.lvb_list_type = 1;
        this.is_headline = 0;
        this.game_img = "";

    }

    /**
     * Parses the flat record. The defaults are repeated first, so a field whose key is absent, or
     * that comes after a parse failure, keeps its starting value.
     */
    public ChatListItem(JSONObject json) {
        this.chat_id = 0;
        this.chat_title = "";
        this.chat_time = "";
        this.recommend = 0;
        this.chat_icon = "";
        this.clickNum = 0;
        this.clickNumNew = 0;
        this.video_post_count = 0;
        this.watched_count = 0;
        this.is_watch = false;
        this.account_type = 0;
        this.user_icon = "";
        this.account_id = 0;
        this.chat_usernick = "";
        this.account_sex = 0;
        this.account_level = 0;
        this.account_area_name = "";
        this.zanNum = 0;
        this.zanUsers = new ArrayList<User>();
        this.topicItems = new ArrayList<TopicItem>();
        this.collectNum = 0;
        this.isZan = false;
        this.is_anno = 0;
        this.chat_content = "";
        this.chat_piclist = new ArrayList<String>();
        this.chat_comment = new ArrayList<CommentItem>();
        this.imageCount = 0;
        this.tz_type = 0;
        this.live_statu = 0;
        this.live_url = "";
        this.group_chat_room_id = "";
        this.live_or_record_tag = 0;
        this.channel_id = "";
        this.live_orientation = 2;
        this.lvb_leave_time = 0;
        this.lvb_list_type = 1;
        this.is_headline = 0;
        this.game_img = "";
        // Everything below shares one catch. An exception part way through keeps the fields
        // already assigned and skips the rest. For example, a bad "images" value leaves the
        // up-list empty and both video URLs null.
        try {

            // A missing nickname becomes the fixed placeholder text rather than an empty string.
            this.chat_usernick = json.optString("account_nickname",
                    "匿名");
            this.account_id = json.optInt("account_id", 0);
            this.user_icon = json.optString("account_image",
                    "");
            // A missing gender reads -1 here, against 0 from the no-arg constructor. A missing
            // level reads 1 rather than 0.
            this.account_sex = json.optInt("account_gender", -1);
            this.account_level = json.optInt("account_level", 1);
            this.account_type = json.optInt("account_type", 0);
            this.video_post_count = json.optInt("video_post_count", 0);
            this.watched_count = json.optInt("watched_count", 0);
            this.is_watch = json.optBoolean("is_watch", false);
            this.chat_id = json.optInt("id", 0);
            this.chat_content = json.optString("content",
                    "");
            // When "create_date" is absent, the value from CommonUtils.getCurrentDateTime() is
            // used, so chat_time is not left empty.
            this.chat_time = json.optString("create_date",
                    CommonUtils.getCurrentDateTime());
            this.recommend = json.optInt("recommend", 0);
            this.clickNum = json.optInt("review_count", 0);
            this.clickNumNew = json.optInt("view_count", 0);
            this.zanNum = json.optInt("up_count", 0);
            this.collectNum = json.optInt("collect_count", 0);
            this.isZan = json.optBoolean("is_up",
                    false);
            this.is_anno = json.optInt("is_anno", 0);
            this.tz_type = json.optInt("type", 0);
            // Each element becomes a TopicItem carrying id, name and "topic_min_level" as its see
            // level. Elements are appended in array order to the list the defaults created.
            if (json.has("topic_list")) {
                JSONArray array = json.optJSONArray("topic_list");
                for (int j = 0; j < array.length(); j++) {
                    TopicItem topicItem = new TopicItem();
                    topicItem.setTopic_id(array.getJSONObject(j).optInt(
                            "topic_id", 0));
                    topicItem.setTopic_name(array.getJSONObject(j).optString(
                            "topic_name",
                            ""));
                    topicItem.setSee_level(array.getJSONObject(j).optInt(
                            "topic_min_level",
                            0));
                    topicItems.add(topicItem);
                }
            }
            this.chat_icon = json.optString(
                    "thumb_image", "");

            // The value is read as text and parsed again, and so is each element. Both a real
            // array and a string holding JSON text therefore produce the list.
            if (json.has("images")) {
                JSONArray imageArray = new JSONArray(
                        json.getString("images"));
                for (int j = 0; j < imageArray.length(); j++) {
                    JSONObject obj = new JSONObject(
                            imageArray.getString(j));
                    String imageUrl = obj.optString("url", "");
                    this.chat_piclist.add(imageUrl);
                }
            }
            // Uses the same text-then-parse approach as images. Each element becomes a User with
            // id, image, nickname and gender, falling back to 0 or "".
            if (json.has("up_account_list")) {
                JSONArray zanArray = new JSONArray(
                        json.optString("up_account_list"));
                for (int k = 0; k < zanArray.length(); k++) {
                    User user = new User();
                    user.setUser_id(zanArray.getJSONObject(k).optInt(
                            "id", 0));
                    user.setUser_icon(zanArray.getJSONObject(k).optString(
                            "image",
                            ""));
                    user.setUser_nick(zanArray.getJSONObject(k).optString(
                            "nickname",
                            ""));
                    user.setUser_sex(zanArray.getJSONObject(k).optInt(
                            "gender", 0));
                    this.zanUsers.add(user);
                }
            }
            this.vedioUrl = json.optString("vedio_url", "");
            this.vedioUrlNormal = json.optString(
                    "vedio_url_sd", "");
            this.imageCount = json.optInt("image_count", 0);
            this.live_url = json.optString("lvb_url",
                    "");
            this.live_statu = json.optInt("lvb_status",
                    0);
            this.group_chat_room_id = json.optString("group_chat_room_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads only id, content, create_date and is_anno from the top level. Here a missing
     * create_date gives "", not the current time. The author fields come from the nested "account"
     * object, using the short keys id, gender, image and nickname.
     */
    public ChatListItem(JSONObject json, int item_type) {
        this.chat_id = 0;
        this.chat_title = "";
        this.chat_time = "";
        this.recommend = 0;
        this.chat_icon = "";
        this.clickNum = 0;
        this.clickNumNew = 0;
        this.video_post_count = 0;
        this.watched_count = 0;
        this.is_watch = false;
        this.account_type = 0;
        this.user_icon = "";
        this.account_id = 0;
        this.chat_usernick = "";
        this.account_sex = 0;
        this.account_level = 0;
        this.account_area_name = "";
        this.zanNum = 0;
        this.zanUsers = new ArrayList<User>();
        this.topicItems = new ArrayList<TopicItem>();
        this.collectNum = 0;
        this.isZan = false;
        this.is_anno = 0;
        this.chat_content = "";
        this.chat_piclist = new ArrayList<String>();
        this.chat_comment = new ArrayList<CommentItem>();
        this.imageCount = 0;
        this.tz_type = 0;
        this.live_statu = 0;
        this.live_url = "";
        this.group_chat_room_id = "";
        this.live_or_record_tag = 0;
        this.channel_id = "";
        this.live_orientation = 2;
        this.lvb_leave_time = 0;
        this.lvb_list_type = 1;
        this.is_headline = 0;
        this.game_img = "";
        this.chat_id = json.optInt("id", 0);
        this.chat_content = json.optString("content", "");
        this.chat_time = json.optString("create_date", "");
        JSONObject account = json.optJSONObject("account");
        this.account_id = account.optInt("id", 0);
        this.account_sex = account.optInt("gender", -1);
        this.user_icon = account.optString("image", "");
        this.chat_usernick = account.optString("nickname", "");
        // Catches both an absent nickname and an empty one, and replaces either with the same
        // placeholder as the flat parser.
        if (TextUtils.isEmpty(this.chat_usernick))
            this.chat_usernick = "匿名";
        this.is_anno = json.optInt("is_anno", 0);
    }

    /**
     * itemtype picks which keys are read. "im" takes chat_id from lvbroom_id, and "details" reads
     * the account with short keys. Any other value reads account_-prefixed keys. itemtype must be
     * non-null whenever lvb_list_type is 1, because equals is called on it.
     */
    public ChatListItem(JSONObject json, String itemtype) {
        this.chat_id = 0;
        this.chat_title = "";
        this.chat_time = "";
        this.recommend = 0;
        this.chat_icon = "";
        this.clickNum = 0;
        this.clickNumNew = 0;
        this.video_post_count = 0;
        this.watched_count = 0;
        this.is_watch = false;
        this.account_type = 0;
        this.user_icon = "";
        this.account_id = 0;
        this.chat_usernick = "";
        this.account_sex = 0;
        this.account_level = 0;
        this.account_area_name = "";
        this.zanNum = 0;
        this.zanUsers = new ArrayList<User>();
        this.topicItems = new ArrayList<TopicItem>();
        this.collectNum = 0;
        this.isZan = false;
        this.is_anno = 0;
        this.chat_content = "";
        this.chat_piclist = new ArrayList<String>();
        this.chat_comment = new ArrayList<CommentItem>();
        this.imageCount = 0;
        this.tz_type = 0;
        this.live_statu = 0;
        this.live_url = "";
        this.group_chat_room_id = "";
        this.live_or_record_tag = 0;
        this.channel_id = "";
        this.live_orientation = 2;
        this.lvb_leave_time = 0;
        this.lvb_list_type = 1;
        this.is_headline = 0;
        this.game_img = "";
        // Read before the branch because it decides every later field. For example,
        // {"lvb_list_type":2,"advert_id":7} gives chat_id 7 and leaves the room fields at their
        // defaults.
        this.lvb_list_type = json.optInt("lvb_list_type", 1);
        if (this.lvb_list_type == 1) {
            if (itemtype.equals("im"))
                this.chat_id = json.optInt("lvbroom_id", 0);
            else
                this.chat_id = json.optInt("id", 0);
            this.chat_content = json.optString(
                    "name", "");
            // An empty or absent cate_name gives the fixed placeholder title. Otherwise the key is
            // read again and used as is.
            this.chat_title = json.optString("cate_name", "")
                    .equals("") ? "直播"
                    : json.optString("cate_name", "");
            this.live_statu = json.optInt("status", 0);
            this.live_orientation = json.optInt("play_orientation", 2);
            this.clickNumNew = json.optInt(
                    "lvbroom_fans_count", 0);
            this.chat_icon = json.optString("image", "");
            this.group_chat_room_id = json
                    .optString("chatroom_id", "");
            this.vedioUrlNormal = json.optString(
                    "hls_downstream_address", "");
            this.vedioUrl = json.optString(
                    "rtmp_downstream_address", "");
            // In this branch isZan and zanNum hold the watch flag and watched count, not the up
            // status and up count.
            this.isZan = json.optBoolean("is_watch", false);
            this.zanNum = json
                    .optInt("watched_count", 0);
            this.live_or_record_tag = json.optInt("live_or_record_tag", 1);
            this.channel_id = json.optString("channel_id", "");
            this.lvb_leave_time = json.optInt("lvb_leave_time", 0);
            this.is_headline = json.optInt("is_headline", 0);//首页头条
            JSONObject account = json.optJSONObject("account");
            if (account != null) {
                // In "details" mode the account's own is_watch and watched_count replace the
                // values just read from the top level.
                if (itemtype.equals("details")) {
                    this.account_id = account.optInt("id", 0);
                    this.user_icon = account.optString(
                            "image", "");
                    this.account_level = account.optInt("author_level", 1);
                    this.account_sex = account.optInt("gender", -1);
                    this.chat_usernick = account.optString(
                            "nickname", "");
                    this.isZan = account.optBoolean("is_watch", false);
                    this.zanNum = account.optInt("watched_count", 0);
                } else {
                    // Here the account keys carry the account_ prefix, and only this path fills
                    // account_area_name.
                    this.account_id = account.optInt("account_id", 0);
                    this.user_icon = account.optString(
                            "account_image", "");
                    this.chat_usernick = account.optString(
                            "account_nickname", "");
                    this.account_sex = account.optInt("account_sex", -1);
                    this.account_level = account.optInt("account_level", 1);
                    this.account_area_name = account.optString(
                            "account_area_name", "");

                }

                // This is checked after either key set, so both modes fall back to the placeholder
                // nickname.
                if (TextUtils.isEmpty(this.chat_usernick))
                    this.chat_usernick = "匿名";
                // game_img is read only when an account object exists. A "game" object without
                // "game_img" gives the empty string.
                JSONObject game = json.optJSONObject("game");
                if (game != null)
                    game_img = game.optString("game_img");
            }
        } else {
            // Advert entries reuse room fields: the image goes into chat_icon, the link into
            // vedioUrl and the type into live_or_record_tag.
            this.chat_id = json.optInt("advert_id", 0);
            this.chat_icon = json.optString("advert_img", "");
            this.vedioUrl = json.optString("advert_url", "");
            this.live_or_record_tag = json.optInt("advert_type", 0);
        }
    }

    /**
     * Appends to whatever list is held at the time, so after setChat_comment it grows the list
     * passed in.
     */
    public void addChat_comment(CommentItem commentItem) {
        this.chat_comment.add(commentItem);
    }

    public void add_piclist(String str) {
        this.chat_piclist.add(str);
    }

    public String getAccount_area_name() {
        return account_area_name;
    }

    public int getAccount_id() {
        return account_id;
    }

    public int getAccount_level() {
        return account_level;
    }

    public int getAccount_sex() {
        return account_sex;
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getChannel_id() {
        return channel_id;
    }

    /**
     * Returns the held list itself, so callers that change it change this item.
     */
    public ArrayList<CommentItem> getChat_comment() {
        return chat_comment;
    }

    public String getChat_content() {
        return chat_content;
    }

    public String getChat_icon() {
        return chat_icon;
    }

    public int getChat_id() {
        return chat_id;
    }

    /**
     * Returns the held list itself, the same one add_piclist appends to.
     */
    public ArrayList<String> getChat_piclist() {
        return chat_piclist;
    }

    public String getChat_time() {
        return chat_time;
    }

    public String getChat_title() {
        return chat_title;
    }

    public String getChat_usernick() {
        return chat_usernick;
    }

    public int getClickNum() {
        return clickNum;
    }

    public int getClickNumNew() {
        return clickNumNew;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public String getGame_img() {
        return game_img;
    }

    public String getGroup_chat_room_id() {
        return group_chat_room_id;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getIs_anno() {
        return is_anno;
    }

    public int getIs_headline() {
        return is_headline;
    }

    public int getLive_or_record_tag() {
        return live_or_record_tag;
    }

    public int getLive_orientation() {
        return live_orientation;
    }

    public int getLive_statu() {
        return live_statu;
    }

    public String getLive_url() {
        return live_url;
    }

    public int getLvb_leave_time() {
        return lvb_leave_time;
    }

    public int getLvb_list_type() {
        return lvb_list_type;
    }

    public int getRecommend() {
        return recommend;
    }

    public List<TopicItem> getTopicItems() {
        return topicItems;
    }

    public int getTz_type() {
        return tz_type;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public String getVedioUrlNormal() {
        return vedioUrlNormal;
    }

    public int getVideo_post_count() {
        return video_post_count;
    }

    public int getWatched_count() {
        return watched_count;
    }

    public int getZanNum() {
        return zanNum;
    }

    public ArrayList<User> getZanUsers() {
        return zanUsers;
    }

    public boolean isZan() {
        return isZan;
    }

    /**
     * Reflects only the flat parser's is_watch or setIs_watch. The room parser's watch flag is in
     * isZan.
     */
    public boolean is_watch() {
        return is_watch;
    }

    public void setAccount_area_name(String account_area_name) {
        this.account_area_name = account_area_name;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setAccount_level(int account_level) {
        this.account_level = account_level;
    }

    public void setAccount_sex(int account_sex) {
        this.account_sex = account_sex;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    /**
     * Stores the given reference, and later addChat_comment calls append to it.
     */
    public void setChat_comment(ArrayList<CommentItem> chat_comment) {
        this.chat_comment = chat_comment;
    }

    public void setChat_content(String chat_content) {
        this.chat_content = chat_content;
    }

    public void setChat_icon(String chat_icon) {
        this.chat_icon = chat_icon;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public void setChat_piclist(ArrayList<String> chat_piclist) {
        this.chat_piclist = chat_piclist;
    }

    public void setChat_time(String chat_time) {
        this.chat_time = chat_time;
    }

    public void setChat_title(String chat_title) {
        this.chat_title = chat_title;
    }

    public void setChat_usernick(String chat_usernick) {
        this.chat_usernick = chat_usernick;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public void setClickNumNew(int clickNumNew) {
        this.clickNumNew = clickNumNew;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setGame_img(String game_img) {
        this.game_img = game_img;
    }

    public void setGroup_chat_room_id(String group_chat_room_id) {
        this.group_chat_room_id = group_chat_room_id;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setIs_anno(int is_anno) {
        this.is_anno = is_anno;
    }

    public void setIs_headline(int is_headline) {
        this.is_headline = is_headline;
    }

    public void setIs_watch(boolean is_watch) {
        this.is_watch = is_watch;
    }

    public void setLive_or_record_tag(int live_or_record_tag) {
        this.live_or_record_tag = live_or_record_tag;
    }

    public void setLive_orientation(int live_orientation) {
        this.live_orientation = live_orientation;
    }

    public void setLive_statu(int live_statu) {
        this.live_statu = live_statu;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setLvb_leave_time(int lvb_leave_time) {
        this.lvb_leave_time = lvb_leave_time;
    }

    public void setLvb_list_type(int lvb_list_type) {
        this.lvb_list_type = lvb_list_type;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setTopicItems(List<TopicItem> topicItems) {
        this.topicItems = topicItems;
    }

    public void setTz_type(int tz_type) {
        this.tz_type = tz_type;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public void setVedioUrlNormal(String vedioUrlNormal) {
        this.vedioUrlNormal = vedioUrlNormal;
    }

    public void setVideo_post_count(int video_post_count) {
        this.video_post_count = video_post_count;
    }

    public void setWatched_count(int watched_count) {
        this.watched_count = watched_count;
    }

    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public void setZanUsers(ArrayList<User> zanUsers) {
        this.zanUsers = zanUsers;
    }

    /**
     * Shows only the icon and title, enough to tell entries apart in a log.
     */
    @Override
    public String toString() {
        return "[chat_icon = " + chat_icon + ", " + "chat_title = "
                + chat_title + "]";
    }

}
