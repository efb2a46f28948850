/*
 * Holds one record parsed from a JSON object, where the is_payer argument picks which of two
 * payload layouts is read. With 0, the top-level counters, upload limits, sign and timing fields
 * are filled. With any other value, the payer flag, an anchor count and the nested "account"
 * object's fields are read, and the other branch's fields keep Java defaults (0 or null).
 * pair_group_id is read in both cases, and the getters and setters pass fields through without
 * checks.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class PengInfoItem implements Serializable {
    private String pair_group_id;
    private String video_url;
    private int is_payer;

    private int online_number;
    private int pair_user_count;
    private String video_upload_sign;
    private int duration_limit;
    private long file_size_limit;
    private long remaining_time;
    private int max_sign_time;
    private int cost_gold;

    private String account_nickname;
    private String account_image;
    private int account_id;

    public PengInfoItem(JSONObject jsonobject, int is_payer) {
	// Only 0 selects the top-level layout; 1, -1 or any other value takes the else branch. The
	// argument itself is never stored, so after this branch getIs_payer returns 0.
	if (is_payer == 0) {
	    online_number = jsonobject.optInt("online_number", 0);
	    pair_user_count = jsonobject.optInt("pair_user_count", 0);
	    video_upload_sign = jsonobject.optString("video_upload_sign", "");
	    duration_limit = jsonobject.optInt("duration_limit", 0);
	    file_size_limit = jsonobject.optLong("file_size_limit", 0);
	    video_url = jsonobject.optString("video_url", "");
	    remaining_time = jsonobject.optLong("remaining_time", 0);
	    max_sign_time = jsonobject.optInt("max_sign_time", 0);
	} else {
	    // In this branch is_payer comes from the JSON instead and defaults to 1 when the key is
	    // absent, so it can differ from the constructor argument.
	    this.is_payer = jsonobject.optInt("is_payer", 1);
	    // online_number holds pair_anchor_count here, so getOnline_number returns a different
	    // count depending on which branch ran.
	    this.online_number = jsonobject.optInt("pair_anchor_count", 0);
	    JSONObject acountJSO = jsonobject.optJSONObject("account");
	    // When "account" is missing or not an object, the account fields and video_url stay null
	    // or 0; in the other branch video_url defaults to an empty string instead.
	    if (acountJSO != null) {
		cost_gold = acountJSO.optInt("cost_gold", 0);
		video_url = acountJSO.optString("video_url", "");
		account_nickname = acountJSO.optString("account_nickname", "");
		account_image = acountJSO.optString("account_image", "");
		account_id = acountJSO.optInt("account_id");
	    }
	}
	// optString with no default yields an empty string for a missing key, so pair_group_id is
	// non-null whichever branch ran.
	pair_group_id = jsonobject.optString("pair_group_id");
    }

    public int getAccount_id() {
	return account_id;
    }

    public String getAccount_image() {
	return account_image;
    }

    public String getAccount_nickname() {
	return account_nickname;
    }

    public int getCost_gold() {
	return cost_gold;
    }

    public int getDuration_limit() {
	return duration_limit;
    }

    public long getFile_size_limit() {
	return file_size_limit;
    }

    public int getIs_payer() {
	return is_payer;
    }

    public int getMax_sign_time() {
	return max_sign_time;
    }

    public int getOnline_number() {
	return online_number;
    }

    public String getPair_group_id() {
	return pair_group_id;
    }

    public int getPair_user_count() {
	return pair_user_count;
    }

    public long getRemaining_time() {
	return remaining_time;
    }

    public String getVideo_upload_sign() {
	return video_upload_sign;
    }

    public String getVideo_url() {
	return video_url;
    }

    public void setAccount_id(int account_id) {
	this.account_id = account_id;
    }

    public void setAccount_image(String account_image) {
	this.account_image = account_image;
    }

    public void setAccount_nickname(String account_nickname) {
	this.account_nickname = account_nickname;
    }

    public void setCost_gold(int cost_gold) {
	this.cost_gold = cost_gold;
    }

    public void setDuration_limit(int duration_limit) {
	this.duration_limit = duration_limit;
    }

    public void setFile_size_limit(long file_size_limit) {
	this.file_size_limit = file_size_limit;
    }

    public void setIs_payer(int is_payer) {
	this.is_payer = is_payer;
    }

    public void setMax_sign_time(int max_sign_time) {
	this.max_sign_time = max_sign_time;
    }

    public void setOnline_number(int online_number) {
	this.online_number = online_number;
    }

    public void setPair_group_id(String pair_group_id) {
	this.pair_group_id = pair_group_id;
    }

    public void setPair_user_count(int pair_user_count) {
	this.pair_user_count = pair_user_count;
    }

    public void setRemaining_time(long remaining_time) {
	this.remaining_time = remaining_time;
    }

    public void setVideo_upload_sign(String video_upload_sign) {
	this.video_upload_sign = video_upload_sign;
    }

    public void setVideo_url(String video_url) {
	this.video_url = video_url;
    }

}
