/*
 * Holds one product entry for lists, carts or orders, built either from a product JSON object or
 * from one of several positional constructors. Each constructor fills a different subset of
 * fields, and the rest keep Java defaults. The exception is order_no, which starts as an empty
 * string from its initializer. The checked flag is never read from JSON and is set only by a
 * constructor or setChecked.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductTypeItem implements Serializable {

	private static final long serialVersionUID = 5539591916836935594L;

	/**
	 * Read from "product_is_need_freight"; 0 when absent.
	 */
	private int nopostage;
	private int pid;
	private String pName;
	private String icon;
	private int sales;// 销量
	private double price;
	private double price_old;
	private boolean isChecked;
	private double award_money;
	private int order_detail_id;
	/**
	 * Initialized here so that every constructor, not only the no-argument one, starts with an
	 * empty string rather than null.
	 */
	private String order_no = "";

	public ProductTypeItem() {
		super();
		// This constructor gives -1, whereas the JSON constructor yields 0 when "product_id" is
		// missing, so callers can tell the two apart.
		this.pid = -1;
		this.pName = "";
		this.icon = "";
		this.sales = 0;
		this.price = 0;
		this.price_old = 0;
		this.isChecked = false;
		this.nopostage = 0;
		this.award_money = 0;
		this.order_detail_id = 0;
		this.order_no = "";
	}

	public ProductTypeItem(int pid, String pName, String icon, double price,
			double price_old) {
		super();
		this.pid = pid;
		this.pName = pName;
		this.icon = icon;
		this.price = price;
		this.price_old = price_old;
	}

	/**
	 * Takes icon before pName, the reverse of the other positional constructors; swapping them
	 * still compiles because both are strings.
	 */
	public ProductTypeItem(int pid, String icon, String pName, double price,
			int order_detail_id, String order_no, double award_money) {
		super();
		this.pid = pid;
		this.pName = pName;
		this.icon = icon;
		this.price = price;
		this.order_detail_id = order_detail_id;
		this.order_no = order_no;
		this.award_money = award_money;
	}

	/**
	 * Differs from the five-argument constructor above only in its boolean last parameter, so the
	 * type of that argument picks between setting price_old and setting isChecked.
	 */
	public ProductTypeItem(int pid, String pName, String icon, double price,
			boolean isChecked) {
		super();
		this.pid = pid;
		this.pName = pName;
		this.icon = icon;
		this.price = price;
		this.isChecked = isChecked;
	}

	public ProductTypeItem(JSONObject data) {
		pid = data.optInt("product_id", 0);
		pName = data.optString("product_name", "");
		icon = data.optString("product_thumb_image", "");
		// price comes from the cost-price key and price_old from the sale-price key.
		price = data.optDouble("product_cost_price", 0);
		price_old = data.optDouble("product_sale_price", 0);
		nopostage = data.optInt("product_is_need_freight", 0);
		sales = data.optInt("product_sale", 0);
	}

	public double getAward_money() {
		return award_money;
	}

	public String getIcon() {
		return icon;
	}

	public int getNopostage() {
		return nopostage;
	}

	public int getOrder_detail_id() {
		return order_detail_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public int getPid() {
		return pid;
	}

	public double getPrice() {
		return price;
	}

	public double getPrice_old() {
		return price_old;
	}

	public int getSales() {
		return sales;
	}

	public String getpName() {
		return pName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setAward_money(double award_money) {
		this.award_money = award_money;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNopostage(int nopostage) {
		this.nopostage = nopostage;
	}

	public void setOrder_detail_id(int order_detail_id) {
		this.order_detail_id = order_detail_id;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * A float argument is widened to double; a double argument resolves to the overload above.
	 */
	public void setPrice(float price) {
		this.price = price;
	}

	public void setPrice_old(double price_old) {
		this.price_old = price_old;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	@Override
	public String toString() {
		// Lists only icon, pid, pName, price and nopostage; the other fields are left out.
		return "SlideItem [icon=" + icon + ", pid=" + pid + ", pName=" + pName
				+ ", price=" + price + ", nopostage=" + nopostage + "]";
	}

}
