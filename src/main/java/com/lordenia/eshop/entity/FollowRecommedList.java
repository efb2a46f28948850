/*
 * Reads one recommended account from a JSON object, with fixed defaults for missing keys.
 * is_follow counts as followed only when it is exactly 1, so an absent key or any other value
 * means not followed.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

/**
 * 关注推荐列表中的一个主播（author_list 的一项）
 */
public class FollowRecommedList {
	private int accountId;
	private String nickname;
	private String image;
	private boolean followed;

	public FollowRecommedList(JSONObject json) {
		accountId = json.optInt("id", 0);
		nickname = json.optString("nickname", "");
		image = json.optString("image", "");
		followed = json.optInt("is_follow", 0) == 1;
	}

	public int getAccountId() {
		return accountId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImage() {
		return image;
	}

	public boolean isFollowed() {
		return followed;
	}
}
