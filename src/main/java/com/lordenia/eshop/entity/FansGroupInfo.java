/*
 * Holds an account's public profile together with one fan group's settings. The constructor reads
 * the profile from a JSON account object and takes every fan group value from its arguments
 * unchanged. The setters change any single field after construction.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *粉丝团详情
 */
public class FansGroupInfo implements Serializable{

	private String author_name;
	private int account_id;
	private int account_level;
	private int account_sex;
	private String user_icon;
	
	private int fans_forbid;
	private String fans_notice;
	private String fans_chatroom_id;
	/**
	 * The -1 initial values are always replaced, because the only constructor assigns all seven
	 * fan group fields from its arguments.
	 */
	private int fans_gold = -1;
	private int fans_id = -1;
	private String chatroom_id;
	private int lvbroom_id = -1;
	
	/**
	 * json holds the account only; the seven extra arguments are copied as given, without checks.
	 */
	public FansGroupInfo(JSONObject json,int fans_forbid,String fans_notice,String fans_chatroom_id,int fans_gold,int fans_id,String chatroom_id,int lvbroom_id){
		author_name = json.optString("account_nickname", "");
		account_id = json.optInt("account_id",0);
		// A missing level defaults to 1 and a missing "account_sex" defaults to -1, which lets
		// callers tell it apart from a real 0.
		account_level = json.optInt("account_level",1);
		account_sex = json.optInt("account_sex",-1);
		// The icon URL is read from "account_image" and defaults to "".
		user_icon = json.optString("account_image","");
		
		this.fans_forbid = fans_forbid;
		this.fans_notice = fans_notice;
		this.fans_chatroom_id = fans_chatroom_id;
		this.fans_gold = fans_gold;
		this.fans_id = fans_id;
		this.chatroom_id = chatroom_id;
		this.lvbroom_id = lvbroom_id;
		
	}

	public int getAccount_id() {
		return account_id;
	}

	public int getAccount_level() {
		return account_level;
	}

	public int getAccount_sex() {
		return account_sex;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getChatroom_id() {
		return chatroom_id;
	}

	public String getFans_chatroom_id() {
		return fans_chatroom_id;
	}

	public int getFans_forbid() {
		return fans_forbid;
	}

	public int getFans_gold() {
		return fans_gold;
	}

	public int getFans_id() {
		return fans_id;
	}

	public String getFans_notice() {
		return fans_notice;
	}

	public int getLvbroom_id() {
		return lvbroom_id;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setAccount_level(int account_level) {
		this.account_level = account_level;
	}

	public void setAccount_sex(int account_sex) {
		this.account_sex = account_sex;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public void setChatroom_id(String chatroom_id) {
		this.chatroom_id = chatroom_id;
	}

	public void setFans_chatroom_id(String fans_chatroom_id) {
		this.fans_chatroom_id = fans_chatroom_id;
	}

	public void setFans_forbid(int fans_forbid) {
		this.fans_forbid = fans_forbid;
	}

	public void setFans_gold(int fans_gold) {
		this.fans_gold = fans_gold;
	}

	public void setFans_id(int fans_id) {
		this.fans_id = fans_id;
	}

	public void setFans_notice(String fans_notice) {
		this.fans_notice = fans_notice;
	}

	public void setLvbroom_id(int lvbroom_id) {
		this.lvbroom_id = lvbroom_id;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
}
