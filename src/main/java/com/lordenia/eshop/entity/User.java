/*
 * Holds one account's profile, balances, tokens and settings as plain mutable fields. These are
 * filled from a server JSON object or from passed values, then read back and changed through
 * getters and setters. The two-argument JSON constructor maps the full account record, the
 * one-argument JSON constructor maps a smaller subset, and the eleven-argument constructor sets
 * the core profile fields from its parameters. Every JSON read uses an opt call, so a missing key
 * falls back to a default instead of throwing. Any field a constructor skips keeps its
 * initializer, or null or 0 if it has none.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

public class User {
	/**
	 * Starts at -1, but both JSON constructors fall back to 0 when account_id is missing, so -1
	 * only survives in objects built with the no-arg constructor.
	 */
	private int user_id = -1;
	private String user_account = "";
	private String user_nick = "";
	private String user_icon = "";
	private int user_limit = 0;

	/**
	 * The full JSON constructor fills this from the account_gold key, not from a key named
	 * user_coin.
	 */
	private int user_coin = 0;// # 财富值：等级
	/**
	 * No constructor reads this, user_meili or task_pwd; they change only through their setters.
	 */
	private int account_bean = 0;// 人气值

	private int user_meili = 0;// # 金豆：魅力值
	private int user_sex = -1;
	private int user_age = 0;

	private int user_marriage = -1;
	/**
	 * No constructor reads this or user_attentioned, so they keep these initial values until a
	 * setter changes them.
	 */
	private int author_guarder_count = 0;// #守护人数;
	private boolean user_attentioned = false;
	private int user_level = 1;

	private String task_pwd = "";

	// 任务模块
	private double task_coin = 0;

	/**
	 * attentionNum, create_time and meili_level are also never filled by a constructor.
	 */
	private int attentionNum = 0;
	private String create_time = "";
	private int meili_level = 1;

	private String netEaseToken = "";
	private String anchorToken = "";
	private int anchorTokenTime = 0;
	private String userSign = "";

	private int has_lvb_live = 0;
	private int account_user_type = 0;
	private String account_craft = "";

	private String account_birth = "";
	private String account_image_large = "";
	/**
	 * The 100000 initializer holds for the no-arg, one-argument JSON and value constructors. The
	 * full JSON constructor replaces it with -1 when account_city_id is missing.
	 */
	private int account_city_id = 100000;
	private int account_region_id = -1;
	private String account_area_name = "";
	private int account_pair = 1;
	/**
	 * The full JSON constructor loads this from the account_location key.
	 */
	private int account_dingwei = 1;

	private int account_type; // 判断是否是主播 1：是 0：否
	private int is_sign;
	private String pair_group_id;
	private int session_time;

	@Override
	public String toString() {
		// Prints id, account, nickname, coin, sex, city id and region id only; the password,
		// tokens and all other fields are left out. The city and region labels follow the previous
		// value directly, so sex 1, city 100000 and region -1 print as "user_sex =
		// 1user_city100000account_region_id-1".
		return "[user_id = " + user_id + ", user_account = " + user_account + ", user_nick = " + user_nick + ", user_coin = " + user_coin + ", user_sex = " + user_sex + "user_city" + this.account_city_id + "account_region_id" + this.account_region_id + "]";
	}

	/**
	 * Leaves every field at its initializer. Fields declared without one, such as user_password,
	 * user_cert and push_msg, stay null.
	 */
	public User() {
	}

	/**
	 * str is never read; the two JSON constructors differ by this parameter and by how many keys
	 * they map. Several keys are renamed on the way in: account_gold becomes user_coin,
	 * account_status becomes user_limit, account_im_sig becomes userSign and token_time becomes
	 * anchorTokenTime.
	 */
	public User(JSONObject jsonObject, String str) {
		user_id = jsonObject.optInt("account_id", 0);
		user_account = jsonObject.optString("account_name", "");
		user_nick = jsonObject.optString("account_nickname", "");
		user_icon = jsonObject.optString("account_image", "");
		user_limit = jsonObject.optInt("account_status", 0);
		user_coin = jsonObject.optInt("account_gold", 0);

		user_sex = jsonObject.optInt("account_sex", -1);
		user_age = jsonObject.optInt("account_age", 0);
		user_marriage = jsonObject.optInt("account_marriage", -1);
		user_level = jsonObject.optInt("account_level", 1);
		account_type = jsonObject.optInt("account_type", 0);
		user_password = jsonObject.optString("account_password", "");

		this.userSign = jsonObject.optString("account_im_sig", "");
		this.netEaseToken = jsonObject.optString("netease_token", "");
		this.anchorToken = jsonObject.optString("anchor_token", "");
		// optInt without a default gives 0 when token_time is missing or not numeric.
		this.anchorTokenTime = jsonObject.optInt("token_time");
		this.has_lvb_live = jsonObject.optInt("has_lvb_live", 0);
		this.account_user_type = jsonObject.optInt("account_user_type", 0);
		this.account_craft = jsonObject.optString("account_craft", "");
		this.account_birth = jsonObject.optString("account_birth", "");
		this.account_image_large = jsonObject.optString("account_image_large", "");
		// A missing account_city_id gives -1 here, replacing the field's 100000 initializer.
		this.account_city_id = jsonObject.optInt("account_city_id", -1);
		this.account_region_id = jsonObject.optInt("account_region_id", -1);
		// optString without a default gives an empty string when the key is absent.
		this.account_area_name = jsonObject.optString("account_area_name");
		this.account_pair = jsonObject.optInt("account_pair", 1);
		this.account_dingwei = jsonObject.optInt("account_location", 1);
		this.session_time = jsonObject.optInt("session_time");

		this.user_cert = jsonObject.optString("user_cert");
		this.is_sign = jsonObject.optInt("is_sign");
		this.secret_cost = jsonObject.optInt("secret_cost");
		// The audio cost comes from the voice_cost key. secret_cost_text has no key in this
		// mapping and stays 0.
		this.secret_cost_audio = jsonObject.optInt("voice_cost");
		this.letter_count = jsonObject.optInt("letter_count");
		this.account_lvb_push = jsonObject.optInt("account_lvb_push");
		this.verify_status = jsonObject.optInt("verify_status");
		this.push_msg = jsonObject.optString("push_msg");
		this.reply_msg = jsonObject.optString("reply_msg");
		this.online_time_str = jsonObject.optString("online_time_str", "");
		// Only the value 1 sets the flag; 0, a missing key or any other number leaves it false.
		this.is_bind_phone = jsonObject.optInt("is_bind_phone", 0) == 1;
		this.pair_group_id = jsonObject.optString("pair_group_id", "");// 情侣id

	}

	/**
	 * 动态中
	 * 
	 * @param jsoOBj
	 */
	public User(JSONObject jsoOBj) {
		// Maps only id, nickname, image, sex, level, account type, sign flag, push flag and pair
		// group id. The account name, coin, city and the rest keep their initializers, while
		// user_password, user_cert and push_msg stay null.
		user_id = jsoOBj.optInt("account_id", 0);
		user_nick = jsoOBj.optString("account_nickname", "");
		user_icon = jsoOBj.optString("account_image", "");
		user_sex = jsoOBj.optInt("account_sex", -1);
		user_level = jsoOBj.optInt("account_level", 1);
		account_type = jsoOBj.optInt("account_type", 0);
		is_sign = jsoOBj.optInt("is_sign");
		this.account_lvb_push = jsoOBj.optInt("account_lvb_push");
		this.pair_group_id = jsoOBj.optString("pair_group_id", "");
	}

	/**
	 * The age, marriage and level parameters go to user_age, user_marriage and user_level, and
	 * account_type is set to 0 whatever is passed. Fields not listed keep their initializers, so
	 * user_cert and push_msg stay null.
	 */
	public User(int user_id, String user_account, String user_nick, int user_coin, String user_icon, int user_sex, int user_limit, int age, int marriage, int level, String password) {
		super();
		this.user_id = user_id;
		this.user_account = user_account;
		this.user_nick = user_nick;
		this.user_coin = user_coin;

		this.user_icon = user_icon;
		this.user_sex = user_sex;
		this.user_limit = user_limit;
		this.user_age = age;
		this.user_marriage = marriage;
		this.user_level = level;
		this.user_password = password;
		this.account_type = 0;

	}

	/**
	 * These fields have no initializers. The full JSON constructor fills all of them except
	 * secret_cost_text, and the value constructor fills only user_password.
	 */
	private String user_password;
	private String user_cert;
	private int secret_cost;
	private int secret_cost_audio;
	private int secret_cost_text;
	private int letter_count;
	private String online_time_str;

	// 0未提交，1待申报，2申报未过期，3申报过期
	public int getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(int verify_status) {
		this.verify_status = verify_status;
	}

	/**
	 * Filled by optInt without a default, so a missing verify_status reads as 0.
	 */
	private int verify_status;

	public int getHas_lvb_live() {
		return has_lvb_live;
	}

	public void setHas_lvb_live(int has_lvb_live) {
		this.has_lvb_live = has_lvb_live;
	}

	/**
	 * Both JSON constructors read account_lvb_push; only the full one reads push_msg and
	 * reply_msg.
	 */
	private int account_lvb_push;
	private String push_msg;
	private String reply_msg;

	public String getPush_msg() {
		return push_msg;
	}

	public void setPush_msg(String push_msg) {
		this.push_msg = push_msg;
	}

	public String getReply_msg() {
		return reply_msg;
	}

	public void setReply_msg(String reply_msg) {
		this.reply_msg = reply_msg;
	}

	public int getAccount_pair() {
		return account_pair;
	}

	public void setAccount_pair(int account_pair) {
		this.account_pair = account_pair;
	}

	public int getAccount_dingwei() {
		return account_dingwei;
	}

	public void setAccount_dingwei(int account_dingwei) {
		this.account_dingwei = account_dingwei;
	}

	public int getAccount_region_id() {
		return account_region_id;
	}

	public void setAccount_region_id(int account_region_id) {
		this.account_region_id = account_region_id;
	}

	public String getAccount_area_name() {
		return account_area_name;
	}

	public void setAccount_area_name(String account_area_name) {
		this.account_area_name = account_area_name;
	}

	public String getAccount_craft() {
		return account_craft;
	}

	public void setAccount_craft(String account_craft) {
		this.account_craft = account_craft;
	}

	public String getAccount_image_large() {
		return account_image_large;
	}

	public void setAccount_image_large(String account_image_large) {
		this.account_image_large = account_image_large;
	}

	public String getAccount_birth() {
		return account_birth;
	}

	public void setAccount_birth(String account_birth) {
		this.account_birth = account_birth;
	}

	public int getAccount_city_id() {
		return account_city_id;
	}

	public void setAccount_city_id(int account_city_id) {
		this.account_city_id = account_city_id;
	}

	public int getAccount_user_type() {
		return this.account_user_type;
	}

	public void setAccount_user_type(int account_user_type) {
		this.account_user_type = account_user_type;
	}

	public String getAnchorToken() {
		return anchorToken;
	}

	public void setAnchorToken(String anchorToken) {
		this.anchorToken = anchorToken;
	}

	public int getAnchorTokenTime() {
		return anchorTokenTime;
	}

	public void setAnchorTokenTime(int anchorTokenTime) {
		this.anchorTokenTime = anchorTokenTime;
	}

	public String getNetEaseToken() {
		return netEaseToken;
	}

	public void setNetEaseToken(String netEaseToken) {
		this.netEaseToken = netEaseToken;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public int getMeili_level() {
		return meili_level;
	}

	public void setMeili_level(int meili_level) {
		this.meili_level = meili_level;
	}

	public double getTask_coin() {
		return task_coin;
	}

	public void setTask_coin(double task_coin) {
		this.task_coin = task_coin;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * The full JSON constructor sets this to true only when is_bind_phone equals 1. Its setter is
	 * named setUser_phone_bind, not setBind_phone.
	 */
	private boolean is_bind_phone;

	public boolean isBind_phone() {
		return is_bind_phone;
	}

	public void setUser_phone_bind(boolean is_bind_phone) {
		this.is_bind_phone = is_bind_phone;
	}

	public int getSecret_cost_text() {
		return secret_cost_text;
	}

	public void setSecret_cost_text(int secret_cost_text) {
		this.secret_cost_text = secret_cost_text;
	}

	public String getTask_pwd() {
		return task_pwd;
	}

	public void setTask_pwd(String task_pwd) {
		this.task_pwd = task_pwd;
	}

	public int getUser_level() {
		return user_level;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public boolean getUser_attentioned() {
		return user_attentioned;
	}

	public void setUser_attentioned(boolean user_attentioned) {
		this.user_attentioned = user_attentioned;
	}

	public int getAuthor_guarder_count() {
		return author_guarder_count;
	}

	public void setAuthor_guarder_count(int author_guarder_count) {
		this.author_guarder_count = author_guarder_count;
	}

	public int getUser_marriage() {
		return user_marriage;
	}

	public void setUser_marriage(int user_marriage) {
		this.user_marriage = user_marriage;
	}

	public int getUser_age() {
		return user_age;
	}

	public void setUser_age(int user_age) {
		this.user_age = user_age;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public int getUser_coin() {
		return user_coin;
	}

	public void setUser_coin(int user_coin) {
		this.user_coin = user_coin;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public int getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(int user_sex) {
		this.user_sex = user_sex;
	}

	public int getUser_limit() {
		return user_limit;
	}

	public void setUser_limit(int user_limit) {
		this.user_limit = user_limit;
	}

	public int getAccount_bean() {
		return account_bean;
	}

	public void setAccount_bean(int account_bean) {
		this.account_bean = account_bean;
	}

	public int getUser_meili() {
		return this.user_meili;
	}

	public void setUser_meili(int user_meili) {
		this.user_meili = user_meili;
	}

	public int getAccount_type() {
		return account_type;
	}

	public void setAccount_type(int account_type) {
		this.account_type = account_type;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String password) {
		this.user_password = password;
	}

	public String getUser_cert() {
		return user_cert;
	}

	public void setUser_cert(String user_cert) {
		this.user_cert = user_cert;
	}

	public int getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}

	public int getSecret_cost() {
		return secret_cost;
	}

	public void setSecret_cost(int secret_cost) {
		this.secret_cost = secret_cost;
	}

	public int getSecret_cost_audio() {
		return secret_cost_audio;
	}

	public void setSecret_cost_audio(int secret_cost_audio) {
		this.secret_cost_audio = secret_cost_audio;
	}

	public int getLetter_count() {
		return letter_count;
	}

	public void setLetter_count(int letter_count) {
		this.letter_count = letter_count;
	}

	public int getAccount_lvb_push() {
		return account_lvb_push;
	}

	public void setAccount_lvb_push(int account_lvb_push) {
		this.account_lvb_push = account_lvb_push;
	}

	public int getSession_time() {
		return session_time;
	}

	public void setSession_time(int session_time) {
		this.session_time = session_time;
	}

	public String getPair_group_id() {
		return pair_group_id;
	}

	public void setPair_group_id(String pair_group_id) {
		this.pair_group_id = pair_group_id;
	}

	public String getOnline_time_str() {
		return online_time_str;
	}

	public void setOnline_time_str(String online_time_str) {
		this.online_time_str = online_time_str;
	}
}
