/*
 * Parses a sign-in status object into the sign count, the signed flag, a reminder text and a list
 * of gift entries from "sign_gift_list". Each array element that is a JSON object becomes one
 * SginBeanInfo filled through setters; other elements are skipped.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SginBean implements Serializable {

	public int sign_count;// 签到次数
	public int is_sign;// 是否签到 0未签到 1已签到
	/**
	 * Read from "sign_remind"; an empty string when absent.
	 */
	public String sign_remind;

	public ArrayList<SginBeanInfo> mSginBeanInfos = new ArrayList<SginBeanInfo>();

	public SginBean(JSONObject data) {
		// optInt and optString without defaults give 0 and an empty string when a key is missing.
		sign_count = data.optInt("sign_count");
		is_sign = data.optInt("is_sign");
		sign_remind = data.optString("sign_remind");

		JSONArray mJsonArray = data.optJSONArray("sign_gift_list");

		for (int i = 0; i < mJsonArray.length(); i++) {

			JSONObject mJsonObject = mJsonArray.optJSONObject(i);
			// Non-object elements are skipped, so the gift list can be shorter than the array and
			// an item's index may not match its array position.
			if (mJsonObject != null) {
				SginBeanInfo mSginBeanInfo = new SginBeanInfo();
				mSginBeanInfo.setSign_type(mJsonObject.optInt("sign_type"));// 签到类型 1打赏金豆
																			// 2赠送钻石
																			// 3 大礼包
																			// 4打折券
																			// 5优惠券
				mSginBeanInfo.setSign_value(mJsonObject.optInt("sign_value"));// 签到value值
				mSginBeanInfo.setSign_day(mJsonObject.optInt("sign_day"));// 签到天数
				mSginBeanInfo.setSign_img(mJsonObject.optString("sign_img"));
				mSginBeanInfo.setSign_name(mJsonObject.optString("sign_name"));
				mSginBeanInfos.add(mSginBeanInfo);

			}
		}
	}

	/**
	 * Carries one gift entry; it declares no constructor and is filled only through its setters.
	 */
	public static class SginBeanInfo implements Serializable {
		private int sign_type;// 签到类型
		private int sign_value;// 签到value值
		private int sign_day;// 签到天数
		private String sign_img;// 图片
		private String sign_name;// 名字

		public int getSign_day() {
			return sign_day;
		}

		public String getSign_img() {
			return sign_img;
		}

		public String getSign_name() {
			return sign_name;
		}

		public int getSign_type() {
			return sign_type;
		}

		public int getSign_value() {
			return sign_value;
		}

		public void setSign_day(int sign_day) {
			this.sign_day = sign_day;
		}

		public void setSign_img(String sign_img) {
			this.sign_img = sign_img;
		}

		public void setSign_name(String sign_name) {
			this.sign_name = sign_name;
		}

		public void setSign_type(int sign_type) {
			this.sign_type = sign_type;
		}

		public void setSign_value(int sign_value) {
			this.sign_value = sign_value;
		}

	}
}
