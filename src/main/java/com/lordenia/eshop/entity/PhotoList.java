/*
 * Builds the list of photos from the photo_list array, skipping entries that are not JSON objects;
 * with no array the list stays empty.
 */
package com.lordenia.eshop.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册照片列表，来自回复中的 photo_list 数组
 */
public class PhotoList {

	/**
	 * Public and mutable; filled only in the constructor.
	 */
	public List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

	public PhotoList(JSONObject jsonObject) {
		JSONArray array = jsonObject.optJSONArray("photo_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					photos.add(new PhotoInfo(item));
				}
			}
		}
	}

	/**
	 * 一张照片：photo_status 1 审核通过（可展示），2 审核中
	 */
	public static class PhotoInfo {
		public int photo_id;
		public String photo_path;
		public int photo_status;

		/**
		 * Missing keys give optInt's 0 and optString's empty string.
		 */
		public PhotoInfo(JSONObject jsonObject) {
			photo_id = jsonObject.optInt("photo_id");
			photo_path = jsonObject.optString("photo_path");
			photo_status = jsonObject.optInt("photo_status");
		}
	}
}
