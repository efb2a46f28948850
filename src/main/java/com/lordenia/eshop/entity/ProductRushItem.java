/*
 * Holds one rush-sale product built from a JSON object, with a getter and setter for every field.
 * The JSON constructor maps server keys onto fields, falls back to empty strings and zeros for
 * missing keys, and caps the sold count at the initial stock.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductRushItem implements Serializable {

	private static final long serialVersionUID = 5539591916836935594L;

	private String icon;// 商品缩略图地址
	private String pName;// 商品名称
	private int pid;// 商品ID
	private double price_cost;// 商品原价
	/**
	 * Only setPrice_now assigns this; the JSON constructor leaves it at 0.0.
	 */
	private double price_now;
	/**
	 * Filled from the JSON "price" key, while price_cost comes from "sale_price".
	 */
	private double price_rush;
	private int stock_cost;// 商品库存
	/**
	 * After the JSON constructor this is never above stock_cost, but setStock_now can still set
	 * any value.
	 */
	private int stock_now;// 商品销量

	public ProductRushItem() {
		super();
	}

	public ProductRushItem(JSONObject data) {
		pName = data.optString("name", "");
		icon = data.optString("image", "");
		price_cost = data.optDouble("sale_price", 0);
		price_rush = data.optDouble("price", 0);
		stock_cost = data.optInt("init_store", 0);
		stock_now = data.optInt("sale", 0);
		// Caps sales at the starting stock: with init_store 100 and sale 120, stock_now becomes
		// 100; with sale 80 it stays 80.
		if (stock_now > stock_cost) {
			stock_now = stock_cost;
		}
		pid = data.optInt("id", 0);

	}

	public String getIcon() {
		return icon;
	}

	public int getPid() {
		return pid;
	}

	public double getPrice_cost() {
		return price_cost;
	}

	public double getPrice_now() {
		return price_now;
	}

	public double getPrice_rush() {
		return price_rush;
	}

	public int getStock_cost() {
		return stock_cost;
	}

	public int getStock_now() {
		return stock_now;
	}

	public String getpName() {
		return pName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPrice_cost(double price_cost) {
		this.price_cost = price_cost;
	}

	public void setPrice_now(double price_now) {
		this.price_now = price_now;
	}

	public void setPrice_rush(double price_rush) {
		this.price_rush = price_rush;
	}

	public void setStock_cost(int stock_cost) {
		this.stock_cost = stock_cost;
	}

	public void setStock_now(int stock_now) {
		this.stock_now = stock_now;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

}
