/*
 * Describes one gift as parsed from a JSON object: ids, names, type, icon, gold price, animation
 * and split values, lucky multiplier and reward, description, free count and income. The JSON
 * constructor fills every field except gift_iscur, which starts false and changes only through
 * setGift_iscur. The no-argument constructor leaves all fields at their Java defaults, null for
 * strings and 0 for ints, for callers that fill the gift with setters. A missing key falls back to
 * "", 0, or 1 for gift_type.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftItem implements Serializable{

	private static final long serialVersionUID = 5539591916836935594L;

	private int gift_id;
	private String gift_name;
	private String gift_name_cn;
	private String gift_name_en;
	private int gift_type;
	private String gift_icon;
	private int gift_coin;
	private int gift_animate_id;
	private int split_count;
	private int duration;
	private int lucky_multiple;
	private int lucky_reward;
	private String desc;
	private int gift_income;
	private int free_count;
	/**
	 * Not part of the JSON; callers flip it through the setter to mark one gift, and it is false
	 * after either constructor.
	 */
	private boolean gift_iscur = false;
	
	public GiftItem(){
	}
	
	/**
	 * The int argument is not read here, so gifts built from the same JSON are identical whatever
	 * value is passed.
	 */
	public GiftItem(JSONObject json,int iDunbagePackage){
		gift_id = json.optInt("id", 0);
		// gift_name and gift_name_en both come from "name_en", while gift_name_cn comes from
		// "name". A gift {"name":"A","name_en":"B"} gets gift_name "B", gift_name_en "B" and
		// gift_name_cn "A".
		gift_name = json.optString("name_en", "");
		gift_name_cn = json.optString("name", "");
		gift_name_en = json.optString("name_en", "");
		gift_type = json.optInt("gift_type", 1);
		gift_icon = json.optString("image", "");
		gift_coin = json.optInt("gold_price", 0);
		// These five use optInt without a default, so a missing key yields 0.
		gift_animate_id = json.optInt("animate_id");
		split_count = json.optInt("split_count");
		duration = json.optInt("duration");
		lucky_multiple = json.optInt("lucky_multiple");
		lucky_reward = json.optInt("lucky_reward");
		desc = json.optString("desc", "");
		free_count = json.optInt("free_count", 0);
		// A missing "gift_income" gives 0, the same as for "free_count" above.
		gift_income = json.optInt("gift_income", 0);
		
	}
	
	public String getDesc() {
		return desc;
	}
	public int getDuration() {
		return duration;
	}
	public int getFree_count() {
		return free_count;
	}
	public int getGift_animate_id() {
		return gift_animate_id;
	}
	public int getGift_coin() {
		return gift_coin;
	}
	public String getGift_icon() {
		return gift_icon;
	}
	public int getGift_id() {
		return gift_id;
	}
	public int getGift_income() {
		return gift_income;
	}
	public String getGift_name() {
		return gift_name;
	}
	public String getGift_name_cn() {
		return gift_name_cn;
	}
	public String getGift_name_en() {
		return gift_name_en;
	}
	public int getGift_type() {
		return gift_type;
	}
	public boolean isGift_iscur() {
		return gift_iscur;
	}
	public int getLucky_multiple() {
		return lucky_multiple;
	}
	public int getLucky_reward() {
		return lucky_reward;
	}
	public int getSplit_count() {
		return split_count;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setFree_count(int free_count) {
		this.free_count = free_count;
	}
	public void setGift_animate_id(int gift_animate_id) {
		this.gift_animate_id = gift_animate_id;
	}
	public void setGift_coin(int gift_coin) {
		this.gift_coin = gift_coin;
	}
	public void setGift_icon(String gift_icon) {
		this.gift_icon = gift_icon;
	}
	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}
	public void setGift_income(int gift_income) {
		this.gift_income = gift_income;
	}
	public void setGift_iscur(boolean gift_iscur) {
		this.gift_iscur = gift_iscur;
	}
	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
	public void setGift_name_cn(String gift_name_cn) {
		this.gift_name_cn = gift_name_cn;
	}
	public void setGift_name_en(String gift_name_en) {
		this.gift_name_en = gift_name_en;
	}
	public void setGift_type(int gift_type) {
		this.gift_type = gift_type;
	}
	public void setLucky_multiple(int lucky_multiple) {
		this.lucky_multiple = lucky_multiple;
	}
	public void setLucky_reward(int lucky_reward) {
		this.lucky_reward = lucky_reward;
	}
	public void setSplit_count(int split_count) {
		this.split_count = split_count;
	}
	
}
