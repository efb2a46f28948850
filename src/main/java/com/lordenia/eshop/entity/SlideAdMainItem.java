/*
 * Holds one main-page slide advertisement read from a JSON object, with a getter and setter for
 * each field, and missing keys fall back to 0 or an empty string. Some keys are camelCase
 * ("contentType", "imageW", "imageH") while others are snake_case ("post_id", "topic_id"). The
 * server's field names must match each spelling exactly.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SlideAdMainItem implements Serializable {

	private int ad_id;// 广告主键id
	private String ad_icon;// 广告图片
	private int ad_flag;// 广告类型
	private String ad_title;// 标题
	private int icon_w;// 图片宽
	private int icon_h;// 图片高
	private int post_id;// 动态主键id
	private int post_type;// 动态类型
	private int topic_id;// 话题id
	private String ad_url;// 链接地址

	public SlideAdMainItem() {
		super();
	}

	public SlideAdMainItem(JSONObject data) {
		ad_id = data.optInt("id", 0);
		ad_icon = data.optString("image", "");
		// Reads "contentType" here, where SlideAdItem reads "content_type" for the same field
		// name.
		ad_flag = data.optInt("contentType", 0);
		ad_title = data.optString("title", "");
		// Width and height arrive as "imageW" and "imageH"; a missing size reads as 0.
		icon_w = data.optInt("imageW", 0);
		icon_h = data.optInt("imageH", 0);
		post_id = data.optInt("post_id", 0);
		// Defaults to 0 when missing, unlike SlideAdItem, which falls back to 1 for "post_type".
		post_type = data.optInt("post_type", 0);
		topic_id = data.optInt("topic_id", 0);
		ad_url = data.optString("url", "");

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

	public String getAd_title() {
		return ad_title;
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

	public int getPost_id() {
		return post_id;
	}

	public int getPost_type() {
		return post_type;
	}

	public int getTopic_id() {
		return topic_id;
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

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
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

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

}
