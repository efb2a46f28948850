/*
 * One withdrawal record: id, amount, creation date string, status code and message. The no-arg and
 * JSON constructors use the same defaults: -1 for id and status, 0 for money and empty strings. So
 * a missing key reads the same as a field that was never set.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TurnoutRecordItem implements Serializable{
	private int id ;
	private int money ;
	private String create_date;
	private int status;//状态
	private String msg;
	
	public TurnoutRecordItem() {
		id = -1;
		money = 0;
		create_date = "";
		status = -1;
		msg = "";
	}
	/**
	 * Each key falls back to the matching no-arg default. An empty object therefore gives a record
	 * equal to new TurnoutRecordItem().
	 */
	public TurnoutRecordItem(JSONObject jSOBj){
		id = jSOBj.optInt("id", -1);
		money = jSOBj.optInt("money", 0);
		create_date = jSOBj.optString("create_date", "");
		status = jSOBj.optInt("status", -1);
		msg = jSOBj.optString("msg", "");
	}
	public String getCreate_date() {
		return create_date;
	}
	public int getId() {
		return id;
	}
	public int getMoney() {
		return money;
	}
	public String getMsg() {
		return msg;
	}
	public int getStatus() {
		return status;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
