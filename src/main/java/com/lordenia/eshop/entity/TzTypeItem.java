/*
 * Describes one post type with an id, title, icon, info text and hot flag. It can be built empty,
 * from five arguments or from a JSON object. The JSON constructor maps keys onto differently named
 * fields, desc into type_info and isHot into type_ishot, and uses 0 or an empty string when a key
 * is absent.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TzTypeItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int type_id = 0;
	private String type_title = "";
	private String type_icon = "";
	private String type_info = "";
	private int type_ishot = 0;
	
	public TzTypeItem(){
		
	}
	
	/**
	 * The arguments run id, title, info, hot flag, icon, which differs from the field order, so
	 * callers must pass the icon last.
	 */
	public TzTypeItem(int type_id , String type_title , String type_info , int type_ishot, String type_icon)
	{
		this.type_id = type_id;
		this.type_title = type_title;
		this.type_info = type_info;
		this.type_ishot = type_ishot;
		this.type_icon = type_icon;
	}
	
	public TzTypeItem(JSONObject type_id_info)
	{
		type_id = type_id_info.optInt("id", 0);
		type_title = type_id_info.optString("title", "");
		type_info = type_id_info.optString("desc", "");
		type_ishot =type_id_info.optInt("isHot", 0);
		type_icon =type_id_info.optString("icon", "");
	}
	public String getType_icon() {
		return type_icon;
	}
	public int getType_id() {
		return type_id;
	}
	public String getType_info() {
		return type_info;
	}
	public int getType_ishot() {
		return type_ishot;
	}
	public String getType_title() {
		return type_title;
	}
	public void setType_icon(String type_icon) {
		this.type_icon = type_icon;
	}
	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public void setType_info(String type_info) {
		this.type_info = type_info;
	}
	public void setType_ishot(int type_ishot) {
		this.type_ishot = type_ishot;
	}
	public void setType_title(String type_title) {
		this.type_title = type_title;
	}
	
}
