package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Per-user push setting parsed from JSON; missing keys give 0 or "".
 */
public class PushSetItem implements Serializable {

	private int account_id;// 用户id
	private String nickname;// 用户昵称
	private String image;// 用户头像
	private int gender;// 用户性别
	private int push_type; // 1-接收消息推送 2-屏蔽消息推送

	public PushSetItem(JSONObject data) {
		account_id = data.optInt("account_id", 0);
		nickname = data.optString("nickname", "");
		image = data.optString("image", "");
		gender = data.optInt("gender", 0);
		// Defaults to 1 (receive pushes) when push_type is absent, so users without a setting are
		// not muted.
		push_type = data.optInt("push_type", 1); 
	}

	/**
	 * @return account_id
	 */
	public int getAccount_id() {
		return account_id;
	}

	/**
	 * @return gender
	 */
	public int getGender() {
		return gender;
	}

	/**
	 * @return image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @return nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @return push_type
	 */
	public int getPush_type() {
		return push_type;
	}

	/**
	 * @param account_id 要设置的 account_id
	 */
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	/**
	 * @param gender 要设置的 gender
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * @param image 要设置的 image
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @param nickname 要设置的 nickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param push_type 要设置的 push_type
	 */
	public void setPush_type(int push_type) {
		this.push_type = push_type;
	}

}
