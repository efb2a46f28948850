/*
 * Holds one order line with pay date, discount, status and lang type, copied once from a JSON
 * object at construction and then read or changed through getters and setters.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class CoinDetailItem implements Serializable {

	private String order_pay_date;
	private double order_discount;
	private String order_status;
	private int order_lang_Type;

	public CoinDetailItem(JSONObject json) {

		this.order_pay_date = json.optString("order_pay_date");
		// optDouble with no fallback gives NaN when the key is missing or not numeric, so callers
		// formatting the discount see NaN, not 0.
		this.order_discount = json.optDouble("order_discount");
		this.order_status = json.optString("order_status");
		this.order_lang_Type = json.optInt("order_lang_Type");

	}

	public double getOrder_discount() {
		return order_discount;
	}

	public int getOrder_lang_Type() {
		return order_lang_Type;
	}

	public String getOrder_pay_date() {
		return order_pay_date;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_discount(double order_discount) {
		this.order_discount = order_discount;
	}

	public void setOrder_lang_Type(int order_lang_Type) {
		this.order_lang_Type = order_lang_Type;
	}

	public void setOrder_pay_date(String order_pay_date) {
		this.order_pay_date = order_pay_date;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

}
