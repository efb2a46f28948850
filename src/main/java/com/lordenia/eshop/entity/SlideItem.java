/*
 * Holds one slide advertising group parsed from a JSON object: a type id, a name taken from
 * type_desc, a theme colour taken from type_border_color, and a SlideAdItem list built with one
 * entry per element of ad_place_list. Only the JSON constructor fills the list from data. The
 * no-arg constructor leaves it empty until a setter replaces it.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 幻灯片实体类
 */
public class SlideItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String adv_name;
	private int adv_typeid;
	private String adv_theme;//广告的主题颜色
	private ArrayList<SlideAdItem> advItem = new ArrayList<SlideAdItem>();
	
	public SlideItem(){
		
	}
	
	/**
	 * A missing type_id gives 0, a missing type_desc gives an empty string and a missing
	 * type_border_color gives #DDDDDD. The ad_place_list array must be present, because its length
	 * is read with no null check.
	 */
	public SlideItem(JSONObject jsonObject){
		adv_typeid = jsonObject.optInt("type_id", 0);
		adv_name = jsonObject.optString("type_desc", "");
		adv_theme = jsonObject.optString("type_border_color", "#DDDDDD");
		
		JSONArray ad_place_list_array = jsonObject.optJSONArray("ad_place_list");
		
		for(int i = 0 ; i < ad_place_list_array.length() ; i++){
			// optJSONObject returns null for an element that is not an object, and that null goes
			// to SlideAdItem as is. Entries keep their array order in advItem.
			JSONObject ad_place_list_JsonObject = ad_place_list_array.optJSONObject(i);
			SlideAdItem ad_place_list_item = new SlideAdItem(ad_place_list_JsonObject);
			advItem.add(ad_place_list_item);
		}
	}

	public ArrayList<SlideAdItem> getAdvItem() {
		return advItem;
	}

	public String getAdv_name() {
		return adv_name;
	}

	public String getAdv_theme() {
		return adv_theme;
	}

	public int getAdv_typeid() {
		return adv_typeid;
	}

	public void setAdvItem(ArrayList<SlideAdItem> advItem) {
		this.advItem = advItem;
	}

	public void setAdv_name(String adv_name) {
		this.adv_name = adv_name;
	}

	public void setAdv_theme(String adv_theme) {
		this.adv_theme = adv_theme;
	}

	public void setAdv_typeid(int adv_typeid) {
		this.adv_typeid = adv_typeid;
	}
	
	@Override
	public String toString() {
		return "【 adv_typeid = " + adv_typeid + ", adv_name =" + adv_name + " 】";
	}
}
