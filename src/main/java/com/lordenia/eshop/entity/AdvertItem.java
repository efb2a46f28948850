/*
 * Carries one advert's id, image, type, URL, position and extra data, filled from a JSON object or
 * through getters and setters.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

public class AdvertItem {
	
	private String ad_icon;
	private int ad_id;
	private int ad_posi;
	private int ad_type;
	private String ad_url;
	private String advert_ext;
	
	public AdvertItem(){}
	
	/**
	 * The JSON keys use an advert_ prefix and differ from the field names, for example advert_img
	 * feeds ad_icon and advert_posi feeds ad_posi. The one-argument optInt and optString calls
	 * fall back to 0 and the empty string when a key is missing.
	 */
	public AdvertItem(JSONObject item){
		ad_id  = item.optInt("advert_id");
		ad_icon = item.optString("advert_img");
		ad_type = item.optInt("advert_type");
		ad_url = item.optString("advert_url");
		ad_posi = item.optInt("advert_posi");
		advert_ext = item.optString("advert_ext");
	}

	public String getAd_icon() {
		return ad_icon;
	}

	public int getAd_id() {
		return ad_id;
	}
	
	public int getAd_posi() {
		return ad_posi;
	}

	public int getAd_type() {
		return ad_type;
	}

	public String getAd_url() {
		return ad_url;
	}

	public String getAdvert_ext() {
		return advert_ext;
	}

	public void setAd_icon(String ad_icon) {
		this.ad_icon = ad_icon;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}
	
	public void setAd_posi(int ad_posi) {
		this.ad_posi = ad_posi;
	}

	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public void setAdvert_ext(String advert_ext) {
		this.advert_ext = advert_ext;
	}

}
