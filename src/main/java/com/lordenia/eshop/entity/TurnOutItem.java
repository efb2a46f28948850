/*
 * Holds withdrawal data. This covers the default bank account (id, bank, holder name, code, phone,
 * Alipay account, default flag), the withdrawable charm balance, the charm cost per cent, a
 * withdrawable flag and the list of allowed amounts. Both constructors first set the same
 * defaults: -1 for the bank id and default flag, empty strings, 0 for numbers and an empty list.
 * The JSON constructor then overwrites these from three parts of the response. The amount list is
 * public and has no accessor.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TurnOutItem implements Serializable{
	private int account_bank_id;
	private String bank_name;
	private String realname ;
	private String bank_code;
	private String user_tel;
	private String user_alipay;
	private int bank_default;
	private int account_gold_charm;//账户的提现金额数
	private int gold_charm_per;//每兑换一分钱所需要消耗的魅力值
	private int is_withdrawable;//是否可提现
	public ArrayList<Integer> turnoutList;//可提现额度列表
	
	public TurnOutItem(){
		account_bank_id = -1;
		bank_name = "";
		realname = "";
		bank_code = "";
		user_tel = "";
		user_alipay = "";
		bank_default = -1;
		account_gold_charm = 0;
		gold_charm_per = 0;
		is_withdrawable =0;
		turnoutList = new ArrayList<Integer>();
	}
	/**
	 * user_withdraw_infos, account_bank_default_info and withdrawable_amount_list must all be
	 * present, since each is used with no null check. Keys missing inside them fall back to the
	 * same defaults set just above.
	 */
	public TurnOutItem(JSONObject jSObj ){
		account_bank_id = -1;
		bank_name = "";
		realname = "";
		bank_code = "";
		user_tel = "";
		user_alipay = "";
		bank_default = -1;
		account_gold_charm = 0;
		gold_charm_per = 0;
		is_withdrawable =0;
		turnoutList = new ArrayList<Integer>();
		JSONObject info = jSObj.optJSONObject("user_withdraw_infos");
		JSONObject tmpObj = jSObj.optJSONObject("account_bank_default_info");
		account_bank_id = tmpObj.optInt("account_bank_id",-1);
		bank_name = tmpObj.optString("bank_name","");
		realname = tmpObj.optString("realname","");
		bank_code = tmpObj.optString("bank_code","");
		user_tel = tmpObj.optString("user_tel","");
		user_alipay = tmpObj.optString("user_alipay","");
		bank_default = tmpObj.optInt("bank_default", -1);
		// These three values come from user_withdraw_infos, not from the bank object read above.
		account_gold_charm = info.optInt("account_gold_charm", 0);//账户的提现金额数
		gold_charm_per = info.optInt("gold_charm_per", 0);//每兑换一分钱所需要消耗的魅力值
		is_withdrawable = info.optInt("is_withdrawable", 0);
		JSONArray array = jSObj.optJSONArray("withdrawable_amount_list");
		for(int i = 0 ; i < array.length() ; i++){
			// optInt turns a non-numeric element into 0. So the list gets exactly one entry per
			// array element, in order, with nothing filtered out.
			int item = array.optInt(i);
			turnoutList.add(item);
		}
	}
	
	public int getAccount_bank_id() {
		return account_bank_id;
	}
	public int getAccount_gold_charm() {
		return account_gold_charm;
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
	public int getGold_charm_per() {
		return gold_charm_per;
	}
	public int getIs_withdrawable() {
		return is_withdrawable;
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
	public void setAccount_gold_charm(int account_gold_charm) {
		this.account_gold_charm = account_gold_charm;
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
	public void setGold_charm_per(int gold_charm_per) {
		this.gold_charm_per = gold_charm_per;
	}
	public void setIs_withdrawable(int is_withdrawable) {
		this.is_withdrawable = is_withdrawable;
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
