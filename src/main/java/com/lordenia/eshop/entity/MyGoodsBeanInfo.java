/*
 * Holds one owned treasure as parsed by MyGoodsBean: id, type, name, image, level, a use time and
 * used status kept as raw strings, a price, and, for type-2 items, the author's account id and
 * image. There is no constructor with arguments, so every field is set through setters.
 */
package com.lordenia.eshop.entity;

public class MyGoodsBeanInfo implements java.io.Serializable {
	private int treasure_id;
	private int treasure_type;
	private String treasure_name;
	private String treasure_image;
	private int treasure_level;
	/**
	 * Kept as the string received from JSON; it is not parsed into a time.
	 */
	private String use_time;
	private String treasure_used;
	private int treasure_price;
	/**
	 * -1 and "" mean no author was parsed. MyGoodsBean sets these only for treasure_type 2 items
	 * when it is building a type 2 list.
	 */
	private int account_id = -1;
	private String account_image = "";

	public int getAccount_id() {
		return account_id;
	}

	public String getAccount_image() {
		return account_image;
	}

	public int getTreasure_id() {
		return treasure_id;
	}

	public String getTreasure_image() {
		return treasure_image;
	}

	public int getTreasure_level() {
		return treasure_level;
	}

	public String getTreasure_name() {
		return treasure_name;
	}

	public int getTreasure_price() {
		return treasure_price;
	}

	public int getTreasure_type() {
		return treasure_type;
	}

	public String getTreasure_used() {
		return treasure_used;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setAccount_image(String account_image) {
		this.account_image = account_image;
	}

	public void setTreasure_id(int treasure_id) {
		this.treasure_id = treasure_id;
	}

	public void setTreasure_image(String treasure_image) {
		this.treasure_image = treasure_image;
	}

	public void setTreasure_level(int treasure_level) {
		this.treasure_level = treasure_level;
	}

	public void setTreasure_name(String treasure_name) {
		this.treasure_name = treasure_name;
	}

	public void setTreasure_price(int treasure_price) {
		this.treasure_price = treasure_price;
	}

	public void setTreasure_type(int treasure_type) {
		this.treasure_type = treasure_type;
	}

	public void setTreasure_used(String treasure_used) {
		this.treasure_used = treasure_used;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

}
