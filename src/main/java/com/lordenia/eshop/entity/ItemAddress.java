/*
 * Holds one delivery address: province, city and area ids with their names, a detail line, a
 * contact name and phone, and a default flag. It can be filled by the seven-argument constructor,
 * from a JSON object, or field by field through the setters. The seven-argument constructor leaves
 * the three name fields null. No constructor sets isdefault, so it stays 0 until setIsdefault is
 * called. Getters and setters read and write the fields directly, with no checks.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ItemAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private int address_id; // 收货地址ID
	private String address_detail;// 详细地址
	private int province_id;// 省份ID
	private String province_name;// 省份名称
	private int city_id;// 城市ID
	private String city_name;// 城市名称
	private int area_id;// 地区ID
	private String area_name;// 地区名称
	private String address_contact;// 联系人
	private String address_contact_phone;// 联系电话
	/**
	 * Int flag, not boolean; only setIsdefault changes it from 0.
	 */
	private int isdefault;// 是否默认地址

	public ItemAddress() {
		super();
	}

	/**
	 * Province, city and area names are not parameters here, so they stay null until their setters
	 * run; address_detail is the second argument even though it is assigned last.
	 */
	public ItemAddress(int address_id, String address_detail, int province_id,
			int city_id, int area_id, String address_contact,
			String address_contact_phone) {
		super();
		this.address_id = address_id;
		this.province_id = province_id;
		this.city_id = city_id;
		this.area_id = area_id;
		this.address_contact = address_contact;
		this.address_contact_phone = address_contact_phone;
		this.address_detail = address_detail;
	}

	/**
	 * Some JSON keys differ from the field names: "contact", "phone" and "detail" fill the
	 * contact, phone and detail fields. A missing key gives 0 for the ids and "" for the strings,
	 * so no string field comes out null on this path. A null jsonobj throws NullPointerException.
	 */
	public ItemAddress(JSONObject jsonobj) {
		super();
		this.address_id = jsonobj.optInt("address_id", 0);
		this.address_contact = jsonobj.optString("contact", "");
		this.address_contact_phone = jsonobj.optString("phone", "");
		this.address_detail = jsonobj.optString("detail", "");
		this.province_id = jsonobj.optInt("province_id", 0);
		this.city_id = jsonobj.optInt("city_id", 0);
		this.area_id = jsonobj.optInt("area_id", 0);
		this.province_name = jsonobj.optString("province_name", "");
		this.city_name = jsonobj.optString("city_name", "");
		this.area_name = jsonobj.optString("area_name", "");
	}

	public String getAddress_contact() {
		return address_contact;
	}

	public String getAddress_contact_phone() {
		return address_contact_phone;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public int getAddress_id() {
		return address_id;
	}

	public int getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public int getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public int getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setAddress_contact(String address_contact) {
		this.address_contact = address_contact;
	}

	public void setAddress_contact_phone(String address_contact_phone) {
		this.address_contact_phone = address_contact_phone;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

}
