/*
 * Holds one bound bank account for a user: bank name and code, real name, phone, Alipay account,
 * two ids and a default flag. It is built from JSON or left at sentinel values.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class BankListItem implements Serializable{

	private String bank_name;
	private String realname;
	private int account_id;
	private String bank_code;
	private String user_tel;
	private String user_alipay;
	private int account_bank_id;
	private int bank_default;
	
	/**
	 * An empty item uses -1 for both ids and the default flag, and the empty string for every text
	 * field. These are the same values the JSON constructor falls back to, so -1 marks unset data
	 * either way.
	 */
	public BankListItem(){
		this.account_bank_id = -1;
		this.account_id = -1;
		this.realname = "";
		this.bank_code = "";
		this.user_tel = "";
		this.user_alipay = "";
		this.bank_name = "";
		this.bank_default = -1;
	}
	
	/**
	 * Reads each key with an explicit default. For example, a response without account_bank_id
	 * gives -1, not the 0 that optInt alone would return.
	 */
	public BankListItem(JSONObject json){
		this.bank_name = json.optString("bank_name", "");
		this.user_tel = json.optString("user_tel", "");
		this.bank_default = json.optInt("bank_default", -1);
		this.account_id = json.optInt("account_id",-1);
		this.user_alipay=json.optString("user_alipay","");
		this.account_bank_id = json.optInt("account_bank_id", -1);
		this.realname = json.optString("realname", "");
		this.bank_code = json.optString("bank_code", "");
	}

	public int getAccount_bank_id() {
		return account_bank_id;
	}

	public int getAccount_id() {
		return account_id;
	}

	public String getBank_code() {
		return bank_code;
	}

	public int getBank_default() {
		return bank_default;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getRealname() {
		return realname;
	}

	public String getUser_alipay() {
		return user_alipay;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public void setAccount_bank_id(int account_bank_id) {
		this.account_bank_id = account_bank_id;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public void setBank_default(int bank_default) {
		this.bank_default = bank_default;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setUser_alipay(String user_alipay) {
		this.user_alipay = user_alipay;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}
	
}
