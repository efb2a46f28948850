/*
 * Holds one order: its number, status, times, payment style, freight, discount, delivery details
 * and line items as CarItem objects. Two JSON constructors read differently named keys. One takes
 * the order id from the caller and also reads address, contacts, phone, remark and pay date. The
 * other reads "order_id" from the JSON and leaves those delivery strings at "" and o_pay_date
 * null. Both set o_num to the length of "order_detail" and build one CarItem per element, in
 * order.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int o_orderid = 0; // 订单ID
	private String o_pkid = ""; // 订单号
	private int o_status = 0; // 订单状态
	private String o_createtime = ""; // 订单生成时间
	private int o_num = 0; // 订单包括几件商品
	/**
	 * 1 holds only for the no-argument constructor; both JSON constructors replace it, using 0
	 * when the pay key is missing.
	 */
	private int o_paystyle = 1; // 支付方式
	private double o_freight = 0;// 运费
	/**
	 * No initializer, so it is 0.0 unless a constructor or the setter sets it.
	 */
	private double o_discount; // 优惠额度
	private int o_account_deliver = 0;
	/**
	 * The getter returns this list itself and the setter stores the given list, so callers share
	 * it with the order. o_num is not updated when the list changes.
	 */
	private ArrayList<CarItem> mOrderList = new ArrayList<CarItem>();

	public ArrayList<CarItem> getmOrderList() {
		return mOrderList;
	}

	public void setmOrderList(ArrayList<CarItem> mOrderList) {
		this.mOrderList = mOrderList;
	}

	/**
	 * Both JSON constructors default this to 1 when "order_type" is missing; the no-argument
	 * constructor leaves it 0.
	 */
	private int o_type;

	private String o_address = ""; // 订单用户收货地址
	private String o_owner = ""; // 订单用户姓名
	private String o_phone = ""; // 订单用户电话
	private String o_message = "";// 订单备注
	/**
	 * No initializer; only the two-argument constructor sets it, so otherwise it is null until
	 * setO_pay_date runs.
	 */
	private String o_pay_date;

	public OrderItem() {
		super();
	}

	/**
	 * Reads the detail-style keys "order_create_date", "order_pay_type_id" and "order_freight".
	 * The order id comes from the order_id argument, not from the JSON.
	 */
	public OrderItem(JSONObject json, int order_id) {
		super();
		o_orderid = order_id;
		o_pkid = json.optString("order_no", "");
		o_status = json.optInt("order_status", 0);
		o_createtime = json.optString("order_create_date", "");
		o_paystyle = json.optInt("order_pay_type_id", 0);
		o_freight = json.optDouble("order_freight", 0);
		o_discount = json.optDouble("order_discount", 0);
		o_address = json.optString("order_address", "");
		o_owner = json.optString("order_contacts", "");
		o_phone = json.optString("order_phone", "");
		o_message = json.optString("order_remark", "");
		o_pay_date = json.optString("order_pay_date", "");
		o_account_deliver = json.optInt("is_account_deliver", 0);
		o_type = json.optInt("order_type", 1);
		// "order_detail" must be an array, since optJSONArray returns null otherwise. o_num is its
		// element count: three elements give o_num 3 and three CarItems.
		JSONArray jsonarray = json.optJSONArray("order_detail");
		o_num = jsonarray.length();
		for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject jsObject = jsonarray.optJSONObject(i);
			CarItem car = new CarItem(jsObject);
			mOrderList.add(car);
		}
	}

	/**
	 * Reads the list-style keys "order_id", "create_date", "pay_id" and "freight". Address,
	 * contacts, phone and remark keep their "" defaults.
	 */
	public OrderItem(JSONObject json) {
		super();
		o_orderid = json.optInt("order_id", 0);
		o_pkid = json.optString("order_no", "");
		o_status = json.optInt("order_status", 0);
		o_createtime = json.optString("create_date", "");
		o_paystyle = json.optInt("pay_id", 0);
		o_freight = json.optDouble("freight", 0);
		o_discount = json.optDouble("order_discount", 0);
		o_account_deliver = json.optInt("is_account_deliver", 0);
		o_type = json.optInt("order_type", 1);
		// Same line-item parsing as the other constructor; each element goes to
		// CarItem(JSONObject) in array order.
		JSONArray jsonarray = json.optJSONArray("order_detail");
		o_num = jsonarray.length();
		for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject jsObject = jsonarray.optJSONObject(i);
			CarItem car = new CarItem(jsObject);
			mOrderList.add(car);
		}
	}

	public int getO_account_deliver() {
		return o_account_deliver;
	}

	public String getO_address() {
		return o_address;
	}

	public String getO_createtime() {
		return o_createtime;
	}

	public double getO_discount() {
		return o_discount;
	}

	public double getO_freight() {
		return o_freight;
	}

	public String getO_message() {
		return o_message;
	}

	public int getO_num() {
		return o_num;
	}

	public int getO_orderid() {
		return o_orderid;
	}

	public String getO_owner() {
		return o_owner;
	}

	public String getO_pay_date() {
		return o_pay_date;
	}

	public int getO_paystyle() {
		return o_paystyle;
	}

	public String getO_phone() {
		return o_phone;
	}

	public String getO_pkid() {
		return o_pkid;
	}

	public int getO_status() {
		return o_status;
	}

	public int getO_type() {
		return o_type;
	}

	public void setO_account_deliver(int o_account_deliver) {
		this.o_account_deliver = o_account_deliver;
	}

	public void setO_address(String o_address) {
		this.o_address = o_address;
	}

	public void setO_createtime(String o_createtime) {
		this.o_createtime = o_createtime;
	}

	public void setO_discount(double o_discount) {
		this.o_discount = o_discount;
	}

	public void setO_freight(double o_freight) {
		this.o_freight = o_freight;
	}

	public void setO_message(String o_message) {
		this.o_message = o_message;
	}

	public void setO_num(int o_num) {
		this.o_num = o_num;
	}

	public void setO_orderid(int o_orderid) {
		this.o_orderid = o_orderid;
	}

	public void setO_owner(String o_owner) {
		this.o_owner = o_owner;
	}

	public void setO_pay_date(String o_pay_date) {
		this.o_pay_date = o_pay_date;
	}

	public void setO_paystyle(int o_paystyle) {
		this.o_paystyle = o_paystyle;
	}

	public void setO_phone(String o_phone) {
		this.o_phone = o_phone;
	}

	public void setO_pkid(String o_pkid) {
		this.o_pkid = o_pkid;
	}

	public void setO_status(int o_status) {
		this.o_status = o_status;
	}

	public void setO_type(int o_type) {
		this.o_type = o_type;
	}

}
