/*
 * Holds payment values and a linked account's stream and chat details, parsed from a JSON object.
 * The constructor reads is_payer, cost_gold and min_cost first, then requires a nested
 * "account_secret" object. Any exception is caught and printed, so a failed parse leaves a partly
 * filled object instead of throwing.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SecretPengData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int is_payer;
	private int min_cost;
	private int cost_gold;
	/**
	 * Read from the nested object, like every field from account_id down, and set only when
	 * account_id is present there.
	 */
	private String upstream_address; // 推流地址
	private String rtmp_downstream_address;// 收视地址，拉流
	private int account_id;
	private String account_nick;
	private String account_image;
	private String chatroom_id;

	public SecretPengData(JSONObject jsonObject) {
		try {
			this.is_payer = jsonObject.optInt("is_payer");
			this.cost_gold = jsonObject.optInt("cost_gold");
			this.min_cost = jsonObject.optInt("min_cost");
			// getJSONObject throws when "account_secret" is missing or not an object. The three
			// values read above survive because they were assigned first, while every account
			// field stays null or 0.
			JSONObject json = jsonObject.getJSONObject("account_secret");
			// When account_id is absent or JSON null, the nested object is ignored and the account
			// fields keep their defaults.
			if (json != null && !json.isNull("account_id")) {
				this.account_id = json.optInt("account_id");
				this.account_nick = json.optString("account_nickname");
				this.account_image = json.optString("account_image");
				this.chatroom_id = json.optString("chatroom_id");
				this.rtmp_downstream_address = json.optString("rtmp_downstream_address");
				this.upstream_address = json.optString("upstream_address");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SecretPengData() {
		super();
	}

	public int getAccount_id() {
		return account_id;
	}

	public String getAccount_image() {
		return account_image;
	}

	public String getAccount_nick() {
		return account_nick;
	}

	public String getChatroom_id() {
		return chatroom_id;
	}

	public int getCost_gold() {
		return cost_gold;
	}

	public int getIs_payer() {
		return is_payer;
	}

	public int getMin_cost() {
		return min_cost;
	}

	public String getRtmp_downstream_address() {
		return rtmp_downstream_address;
	}

	public String getUpstream_address() {
		return upstream_address;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setAccount_image(String account_image) {
		this.account_image = account_image;
	}

	public void setAccount_nick(String account_nick) {
		this.account_nick = account_nick;
	}

	public void setChatroom_id(String chatroom_id) {
		this.chatroom_id = chatroom_id;
	}

	public void setCost_gold(int cost_gold) {
		this.cost_gold = cost_gold;
	}

	public void setIs_payer(int is_payer) {
		this.is_payer = is_payer;
	}

	public void setMin_cost(int min_cost) {
		this.min_cost = min_cost;
	}

	public void setRtmp_downstream_address(String rtmp_downstream_address) {
		this.rtmp_downstream_address = rtmp_downstream_address;
	}

	public void setUpstream_address(String upstream_address) {
		this.upstream_address = upstream_address;
	}

}
