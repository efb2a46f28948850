/*
 * Builds one item from a JSON object, reading each key with a fallback. A missing text key becomes
 * an empty string and a missing size becomes 1. The getters only return what the constructor
 * stored.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

/**
 * 专题（special_subject_list 的一项）：配图及其宽高、名称、描述
 */
public class ZuantiItem {
	private String name;
	private String des;
	private String image;
	private int imgW;
	private int imgH;

	public ZuantiItem(JSONObject json) {
		name = json.optString("name", "");
		des = json.optString("des", "");
		image = json.optString("image", "");
		imgW = json.optInt("img_w", 1);
		imgH = json.optInt("img_h", 1);
	}

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	public String getImage() {
		return image;
	}

	public int getImgW() {
		return imgW;
	}

	public int getImgH() {
		return imgH;
	}
}
