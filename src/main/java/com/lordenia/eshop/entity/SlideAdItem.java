/*
 * Describes one slide advertisement parsed from a JSON object, with optional attached content: a
 * guessed-products list, a list of live rooms and a single live room. Both constructors create the
 * two lists before any parsing, so the lists are empty rather than null when their arrays are
 * missing. Scalar fields fall back to 0 or an empty string, except ad_chattype, which defaults to
 * 1.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideAdItem implements Serializable {

	private int ad_id;
	/**
	 * Never read from JSON; only setProduct_typeid assigns it, and getProduct_typeid returns it.
	 */
	private int ad_product_typeid;
	private int ad_pid;
	private String ad_icon;
	private String ad_url;
	private int icon_w;
	private int icon_h;
	private String ad_title;
	private int ad_flag;// 广告类型
	private int ad_topic_id;// 话题ID
	private int topic_min_level;
	/**
	 * Filled from "post_id", while ad_chattype comes from "post_type".
	 */
	private int ad_chatid;
	private int ad_chattype;
	private ArrayList<ProductItem> proList;// 猜你喜欢的列表
	private ArrayList<ChatListItem> qavList;// 直播列表的列表
	/**
	 * Stays null unless the JSON carries a "lvbroom" object with an "id" key.
	 */
	private ChatListItem qavItem;// 直播间的item

	public SlideAdItem() {
		super();
		proList = new ArrayList<ProductItem>();
		qavList = new ArrayList<ChatListItem>();
	}

	public SlideAdItem(JSONObject data) {
		proList = new ArrayList<ProductItem>();
		qavList = new ArrayList<ChatListItem>();
		ad_id = data.optInt("id", 0);
		ad_icon = data.optString("image", "");
		ad_title = data.optString("title", "");
		ad_flag = data.optInt("content_type", 0);
		ad_pid = data.optInt("product_id", 0);
		ad_url = data.optString("url", "");
		icon_w = data.optInt("image_w", 0);
		icon_h = data.optInt("image_h", 0);
		ad_topic_id = data.optInt("topic_id", 0);
		topic_min_level = data.optInt("topic_min_level", 0);
		ad_chatid = data.optInt("post_id", 0);
		// Unlike the other integer fields, this one defaults to 1 when "post_type" is missing.
		ad_chattype = data.optInt("post_type", 1);

		JSONArray productArray = data
				.optJSONArray("guess_you_like_product_list");
		if (productArray != null) {
			for (int i = 0; i < productArray.length(); i++) {
				// optJSONObject gives null for a non-object element, and that null goes straight
				// to the ProductItem constructor. Every array position still adds one item, so the
				// list size equals the array length.
				ProductItem item = new ProductItem(productArray.optJSONObject(i));
				proList.add(item);
			}
		}

		JSONArray qavArray = data.optJSONArray("lvbroom_list");
		if (qavArray != null) {
			for (int i = 0; i < qavArray.length(); i++) {
				// Each room is built with an empty second argument, while the single room below
				// uses "qav".
				ChatListItem item = new ChatListItem(qavArray.optJSONObject(i),
						"");
				qavList.add(item);
			}
		}

		JSONObject qav = data.optJSONObject("lvbroom");
		// An object without "id" is treated as absent, leaving qavItem null.
		if (qav != null && qav.has("id")) {
			qavItem = new ChatListItem(qav, "qav");
		}
	}

	public int getAd_chatid() {
		return ad_chatid;
	}

	public int getAd_chattype() {
		return ad_chattype;
	}

	public int getAd_flag() {
		return ad_flag;
	}

	public String getAd_icon() {
		return ad_icon;
	}

	public int getAd_id() {
		return ad_id;
	}

	public int getAd_pid() {
		return ad_pid;
	}

	public String getAd_title() {
		return ad_title;
	}

	public int getAd_topic_id() {
		return ad_topic_id;
	}

	public String getAd_url() {
		return ad_url;
	}

	public int getIcon_h() {
		return icon_h;
	}

	public int getIcon_w() {
		return icon_w;
	}

	public ArrayList<ProductItem> getProList() {
		return proList;
	}

	public int getProduct_typeid() {
		return ad_product_typeid;
	}

	public ChatListItem getQavItem() {
		return qavItem;
	}

	public ArrayList<ChatListItem> getQavList() {
		return qavList;
	}

	public int getTopic_min_level() {
		return topic_min_level;
	}

	public void setAd_chatid(int ad_chatid) {
		this.ad_chatid = ad_chatid;
	}

	public void setAd_chattype(int ad_chattype) {
		this.ad_chattype = ad_chattype;
	}

	public void setAd_flag(int ad_flag) {
		this.ad_flag = ad_flag;
	}

	public void setAd_icon(String ad_icon) {
		this.ad_icon = ad_icon;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public void setAd_pid(int ad_pid) {
		this.ad_pid = ad_pid;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public void setAd_topic_id(int ad_topic_id) {
		this.ad_topic_id = ad_topic_id;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public void setIcon_h(int icon_h) {
		this.icon_h = icon_h;
	}

	public void setIcon_w(int icon_w) {
		this.icon_w = icon_w;
	}

	/**
	 * Replaces the list reference itself; passing null removes the non-null list that the
	 * constructors set up.
	 */
	public void setProList(ArrayList<ProductItem> proList) {
		this.proList = proList;
	}

	public void setProduct_typeid(int product_typeid) {
		this.ad_product_typeid = product_typeid;
	}

	public void setQavItem(ChatListItem qavItem) {
		this.qavItem = qavItem;
	}

	public void setQavList(ArrayList<ChatListItem> qavList) {
		this.qavList = qavList;
	}

	public void setTopic_min_level(int topic_min_level) {
		this.topic_min_level = topic_min_level;
	}

}
