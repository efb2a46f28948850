/*
 * Holds one voucher read from a JSON object and exposed only through getters; every key has a
 * default, 0 or an empty string, when absent.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

/**
 * 优惠券。vouchers_type 0 为满减券（面值 vouchers_money），1 为指定商品券（vouchers_product_id）。
 */
public class VouchersItem {
	private int vouchers_id;
	private String vouchers_name;
	/**
	 * Read with optInt, so a fractional amount in the JSON is cut to a whole number.
	 */
	private int vouchers_money;
	private int vouchers_type;
	private int vouchers_product_id;
	private int coupon_min_amount;//最低使用金额
	private String validate;//有效期
	private int use_type;//-1 已使用
	private boolean coupon_is_orverdue;//是否过期

	public VouchersItem(JSONObject json) {
		vouchers_id = json.optInt("vouchers_id", 0);
		vouchers_name = json.optString("vouchers_name", "");
		vouchers_money = json.optInt("vouchers_money", 0);
		vouchers_type = json.optInt("vouchers_type", 0);
		vouchers_product_id = json.optInt("vouchers_product_id", 0);
		coupon_min_amount = json.optInt("coupon_min_amount", 0);
		validate = json.optString("validate", "");
		// Defaults to 0 when absent, which differs from the -1 a used voucher carries.
		use_type = json.optInt("use_type", 0);
		// The overdue flag is read as an int: only 1 means overdue, so a missing key or any other
		// number gives false.
		coupon_is_orverdue = json.optInt("coupon_is_orverdue", 0) == 1;
	}

	public int getVouchers_id() {
		return vouchers_id;
	}

	public String getVouchers_name() {
		return vouchers_name;
	}

	public int getVouchers_money() {
		return vouchers_money;
	}

	public int getVouchers_type() {
		return vouchers_type;
	}

	public int getVouchers_product_id() {
		return vouchers_product_id;
	}

	public int getCoupon_min_amount() {
		return coupon_min_amount;
	}

	public String getValidate() {
		return validate;
	}

	public int getUse_type() {
		return use_type;
	}

	public boolean isCoupon_is_orverdue() {
		return coupon_is_orverdue;
	}
}
