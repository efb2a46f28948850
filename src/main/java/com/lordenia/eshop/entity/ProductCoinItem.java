/*
 * Holds a product that can be exchanged for gold, read from a JSON object with 0 or an empty
 * string for any missing key. The exchange_gold value is stored in coinnum. The two image lists
 * start empty: the JSON constructor never touches them, and only the setters replace them.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ProductCoinItem implements Serializable {
	private static final long serialVersionUID = 5539591916836935594L;
	private int pid;
	private String pName;
	private String icon;
	private int stock;
	private int draw_gold;
	private int coinnum;
	/**
	 * Initialized here, so the image getters return an empty list rather than null unless a setter
	 * has passed null.
	 */
	private ArrayList<String> iconList_info=new ArrayList<String>();
	private ArrayList<String> iconList_detail=new ArrayList<String>();
	
	public ProductCoinItem() {
	}

	public ProductCoinItem(JSONObject jsonobject) {
		// pid defaults to 0 when product_id is missing, and the no-arg constructor also leaves it
		// at 0.
		pid = jsonobject.optInt("product_id", 0);
		pName = jsonobject.optString("product_name", "");
		icon = jsonobject.optString("product_thumb_image", "");
		coinnum = jsonobject.optInt("exchange_gold", 0);
		stock = jsonobject.optInt("stock", 0);
		draw_gold = jsonobject.optInt("draw_gold", 0);

	}

	public int getCoinnum() {
		return coinnum;
	}

	public int getDraw_gold() {
		return draw_gold;
	}

	public String getIcon() {
		return icon;
	}

	public ArrayList<String> getIconList_detail() {
		return iconList_detail;
	}

	public ArrayList<String> getIconList_info() {
		return iconList_info;
	}

	public int getPid() {
		return pid;
	}

	public int getStock() {
		return stock;
	}

	public String getpName() {
		return pName;
	}

	public void setCoinnum(int coinnum) {
		this.coinnum = coinnum;
	}

	public void setDraw_gold(int draw_gold) {
		this.draw_gold = draw_gold;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconList_detail(ArrayList<String> iconList_detail) {
		this.iconList_detail = iconList_detail;
	}

	public void setIconList_info(ArrayList<String> iconList_info) {
		this.iconList_info = iconList_info;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	

	

	
}
