/*
 * Parses a JSON object's "game_list" array into a public list of QavBeanitem entries, one for each
 * array element that is a JSON object. The outer constructor fills each entry through setters
 * rather than through QavBeanitem's own JSON constructor, because only the setter path also copies
 * game_type. The is_select flag is never read from JSON; it starts false and changes only through
 * setIs_select.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QavgameListItem implements Serializable {
	/**
	 * Public and mutable; starts empty and is appended to only by the constructor.
	 */
	public ArrayList<QavBeanitem> mQavBeanitems = new ArrayList<QavBeanitem>();

	public QavgameListItem(JSONObject data) {
		// A missing or non-array game_list gives an empty list.
		JSONArray mJsonArray = data.optJSONArray("game_list");
		// The null check sits in the loop condition, so a null array ends the loop before length()
		// is called.
		for (int i = 0; mJsonArray != null && i < mJsonArray.length(); i++) {
			JSONObject mJsonObject = mJsonArray.optJSONObject(i);
			// Elements that are not objects, such as numbers or nulls, are skipped, so the list
			// can be shorter than the array.
			if (mJsonObject != null) {
				QavBeanitem mQavBeanitem = new QavBeanitem();
				mQavBeanitem.setGame_id(mJsonObject.optInt("game_id"));
				mQavBeanitem.setGame_type(mJsonObject.optInt("game_type"));
				mQavBeanitem.setGame_img(mJsonObject.optString("game_img"));
				mQavBeanitem.setGame_title(mJsonObject.optString("game_title"));
				mQavBeanitem.setGame_url(mJsonObject.optString("game_url"));
				// The JSON key is "game_width"; only the field and accessor names drop the final
				// letter.
				mQavBeanitem.setGame_widt(mJsonObject.optInt("game_width"));
				mQavBeanitem.setGame_height(mJsonObject.optInt("game_height"));
				mQavBeanitems.add(mQavBeanitem);
			}
		}
	}

	public static class QavBeanitem implements Serializable {

		private int game_id;
		private int game_type;
		private String game_img;
		private String game_title;
		private String game_url;
		private int game_widt;
		private int game_height;
		private boolean is_select;

		public QavBeanitem() {
			super();
		}

		/**
		 * Reads the same keys as the outer loop except "game_type", which stays 0 here; optString
		 * without a default yields an empty string for missing keys.
		 */
		public QavBeanitem(JSONObject data) {
			game_id = data.optInt("game_id");
			game_title = data.optString("game_title");
			game_img = data.optString("game_img");
			game_url = data.optString("game_url");
			game_widt = data.optInt("game_width");
			game_height = data.optInt("game_height");
		}

		public int getGame_height() {
			return game_height;
		}

		public int getGame_id() {
			return game_id;
		}

		public String getGame_img() {
			return game_img;
		}

		public String getGame_title() {
			return game_title;
		}

		public int getGame_type() {
			return game_type;
		}

		public String getGame_url() {
			return game_url;
		}

		public int getGame_widt() {
			return game_widt;
		}

		public boolean is_select() {
			return is_select;
		}

		public void setGame_height(int game_height) {
			this.game_height = game_height;
		}

		public void setGame_id(int game_id) {
			this.game_id = game_id;
		}

		public void setGame_img(String game_img) {
			this.game_img = game_img;
		}

		public void setGame_title(String game_title) {
			this.game_title = game_title;
		}

		public void setGame_type(int game_type) {
			this.game_type = game_type;
		}

		public void setGame_url(String game_url) {
			this.game_url = game_url;
		}

		public void setGame_widt(int game_widt) {
			this.game_widt = game_widt;
		}

		public void setIs_select(boolean is_select) {
			this.is_select = is_select;
		}

	}
}
