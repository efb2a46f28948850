/*
 * Holds a product summary built either from a catalog JSON object or from one of three positional
 * constructors, each setting a different subset of fields. The field initializers give every unset
 * field a default (pid -1, empty strings, zero amounts). As a result, a JSON object with no
 * product_id gives pid 0 while a no-arg instance keeps -1. The accessors pass values through, and
 * toString prints only icon, id, name, price and nopostage.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductItem implements Serializable {
	private static final long serialVersionUID = 5539591916836935594L;
	private int pid=-1;
	private String pName="";
	private String icon="";
	private int sales=0;
	private double price =0;
	private double price_old=0;
	private int nopostage=0;//是否包邮
	private boolean isChecked = false;
	private double award_money=0;
	private int order_detail_id=0;
	private String order_no="";
	public ProductItem() {
	}
	
	/**
	 * Sets the checked flag along with the basic fields; price_old, sales, nopostage and the order
	 * fields keep their defaults.
	 */
	public ProductItem(int pid, String pName, String icon, double price,boolean isChecked){
		this.pid=pid;
		this.pName=pName;
		this.icon=icon;
		this.price=price;
		this.isChecked = isChecked;
	}
	public ProductItem(int pid, String pName, String icon, double price,double price_old){
		this.pid=pid;
		this.pName=pName;
		this.icon=icon;
		this.price=price;
		this.price_old=price_old;
	}
	/**
	 * Parameter order differs from the two constructors above, with icon before pName. Passing the
	 * strings in the other order swaps name and image without any error.
	 */
	public ProductItem(int pid, String icon, String pName, double price,int order_detail_id,String order_no,double award_money){
		this.pid=pid;
		this.pName=pName;
		this.icon=icon;
		this.price=price;
		this.order_detail_id=order_detail_id;
		this.order_no=order_no;
		this.award_money=award_money;
	}
	public ProductItem(JSONObject jsonobject) {
		this.pid = jsonobject.optInt("product_id", 0);
		this.pName =  jsonobject.optString("product_name", "");
		this.icon = jsonobject.optString("product_thumb_image","");
		// price takes product_cost_price and price_old takes product_sale_price, the same mapping
		// ProductItemDetails uses for price_now and price_old.
		this.price =  (jsonobject.optDouble("product_cost_price",0));
		this.price_old=  (jsonobject.optDouble("product_sale_price",0));
		// nopostage is stored as product_is_need_freight reads, and is 0 when the key is absent.
		this.nopostage = jsonobject.optInt("product_is_need_freight", 0);
		this.sales=jsonobject.optInt("product_sale",0);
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
	 * The float overload widens to double, so 19.9f is stored as 19.899999618530273 rather than
	 * 19.9.
	 */
	public void setPrice(float f) {
		this.price=f;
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
		// price_old, sales, isChecked and the order fields are left out of this text.
		return "SlideItem [icon=" + icon + ", pid=" + pid + ", pName=" + pName
				+ ", price=" + price + ", nopostage=" +  nopostage + "]";
	}


	

	
}
