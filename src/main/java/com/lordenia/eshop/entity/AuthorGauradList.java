/*
 * Parses a JSON response into an author's guard list: the result code, the total and online guard
 * counts, and one AuthorGuardBeanInfo for each object in the author_guarder_list array. The
 * constructor does all the work in one pass. It copies each array object's keys into a new inner
 * bean through its setters and appends the bean in array order. Both classes are Serializable.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description (作者的守护列表信息)
 */

public class AuthorGauradList implements Serializable{
	
	/**
	 * Missing top-level keys read as 0.
	 */
	public int response_result;
	public int guarder_count;
	public int guarder_online_count;
	
	/**
	 * Starts as an empty list rather than null, so it can be iterated even when the JSON has no
	 * list or the no-argument constructor was used.
	 */
	public ArrayList<AuthorGuardBeanInfo> authorGuardBeanInfos = new ArrayList<AuthorGuardBeanInfo>();
	
	public AuthorGauradList(){}
	public AuthorGauradList(JSONObject rootObject){
		this.response_result = rootObject.optInt("response_result");
		this.guarder_count = rootObject.optInt("guarder_count");
		this.guarder_online_count = rootObject.optInt("guarder_online_count");
		JSONArray array = rootObject.optJSONArray("author_guarder_list");
		// The null check inside the loop condition makes a missing or non-array
		// author_guarder_list yield an empty list instead of throwing.
		for(int i = 0 ;array != null && i < array.length() ; i++){
			JSONObject obj = array.optJSONObject(i);
			// Entries that are not JSON objects are skipped, so the list can be shorter than the
			// array.
			if(obj != null){
				AuthorGuardBeanInfo authorGuardBeanInfo = new AuthorGuardBeanInfo();
				authorGuardBeanInfo.setGuarder_id(obj.optInt("guarder_id"));
				authorGuardBeanInfo.setGuarder_level(obj.optInt("guarder_level"));
				authorGuardBeanInfo.setAccount_level(obj.optInt("account_level"));
				authorGuardBeanInfo.setUse_time(obj.optString("use_time"));
				authorGuardBeanInfo.setGuarder_image(obj.optString("guarder_image"));
				authorGuardBeanInfo.setAccount_nickname(obj.optString("account_nickname"));
				authorGuardBeanInfo.setAccount_image(obj.optString("account_image"));
				authorGuardBeanInfo.setAccount_id(obj.optInt("account_id"));
				authorGuardBeanInfo.setIs_online(obj.optInt("is_online"));
				
				authorGuardBeanInfos.add(authorGuardBeanInfo);
			}
		}
		
	}
	
	/**
	 * Most fields are public and can be read directly. Only account_id and is_online are private
	 * and reachable through their accessors.
	 */
	public static class AuthorGuardBeanInfo implements Serializable{
		public int guarder_id ;
		public int guarder_level;
		public int account_level;
		public String use_time;
		public String guarder_image;
		public String account_nickname;
		public String account_image;
		
		private int account_id;
		private int is_online;//0/1 是否在线，1表示正在
		
		public int getAccount_id() {
			return account_id;
		}
		public String getAccount_image() {
			return account_image;
		}
		public int getAccount_level() {
			return account_level;
		}
		public String getAccount_nickname() {
			return account_nickname;
		}
		public int getGuarder_id() {
			return guarder_id;
		}
		public String getGuarder_image() {
			return guarder_image;
		}
		public int getGuarder_level() {
			return guarder_level;
		}
		public int getIs_online() {
			return is_online;
		}
		public String getUse_time() {
			return use_time;
		}
		
		public void setAccount_id(int account_id) {
			this.account_id = account_id;
		}
		public void setAccount_image(String account_image) {
			this.account_image = account_image;
		}
		public void setAccount_level(int account_level) {
			this.account_level = account_level;
		}
		public void setAccount_nickname(String account_nickname) {
			this.account_nickname = account_nickname;
		}
		public void setGuarder_id(int guarder_id) {
			this.guarder_id = guarder_id;
		}
		public void setGuarder_image(String guarder_image) {
			this.guarder_image = guarder_image;
		}
		public void setGuarder_level(int guarder_level) {
			this.guarder_level = guarder_level;
		}
		public void setIs_online(int is_online) {
			this.is_online = is_online;
		}
		public void setUse_time(String use_time) {
			this.use_time = use_time;
		}
	}
}
