/*
 * Holds one activity entry with a way code, name, ratio, minimum amount and pay type, read from a
 * JSON object or set field by field through plain getters and setters.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

public class ActivityItem {
	
	private int way;
	private String name ;
	private int ratio;
	private int min_amount;
	private String pay_type;
	
	public ActivityItem(){};
	
	/**
	 * Each key is optional. A missing or non-numeric int falls back to 0, and a missing string
	 * falls back to the empty string.
	 */
	public ActivityItem(JSONObject json){
		way = json.optInt("way", 0);
		name = json.optString("name", "");
		ratio = json.optInt("ratio",0);
		min_amount = json.optInt("min_amount",0);
		pay_type = json.optString("pay_type","");
	}

	public int getMin_amount() {
		return min_amount;
	}

	public String getName() {
		return name;
	}

	public String getPay_type() {
		return pay_type;
	}

	public int getRatio() {
		return ratio;
	}

	public int getWay() {
		return way;
	}

	public void setMin_amount(int min_amount) {
		this.min_amount = min_amount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setWay(int way) {
		this.way = way;
	}
}
