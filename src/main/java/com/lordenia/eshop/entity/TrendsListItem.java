/*
 * A lighter parse of the account_dynamic_list response into public Trendsinfo records: content,
 * image url, description, time, id, and the author's id, nickname and image. Non-object elements
 * are skipped and order is kept. It reads no status, pinning, charm level or comments.
 */
package com.lordenia.eshop.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendsListItem {
	public int response_result;
	public List<Trendsinfo> dynamic_list = null;

	public TrendsListItem(JSONObject jSObj) {
		dynamic_list = new ArrayList<Trendsinfo>();
		response_result = jSObj.optInt("response_result");
		// The array, and each element's account_info object, must be present, because both are
		// used with no null check.
		JSONArray array = jSObj.optJSONArray("account_dynamic_list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject tmpObj = array.optJSONObject(i);
			if (tmpObj != null) {
				Trendsinfo info = new Trendsinfo();
				info.dynamic_content = tmpObj.optString("dynamic_content");
				info.dynamic_img_url = tmpObj.optString("dynamic_img_url");
				info.dynamic_desc = tmpObj.optString("dynamic_desc");
				// dynamic_time falls back to 0, and the three strings above fall back to empty,
				// when their keys are missing.
				info.dynamic_time = tmpObj.optLong("dynamic_time");
				info.dynamic_id = tmpObj.optInt("dynamic_id", 0);
				JSONObject createInfo = tmpObj.optJSONObject("account_info");
				info.account_id = createInfo.optInt("account_id", 0);
				info.account_image = createInfo.optString("account_image", "");
				info.account_nickname = createInfo.optString("account_nickname",
						"");
				dynamic_list.add(info);
			}
		}

	}

	public static class Trendsinfo {
		public int dynamic_id;
		public String dynamic_content;
		public String dynamic_img_url;
		public String dynamic_desc;
		public long dynamic_time;
		public int account_id;
		public String account_nickname;
		public String account_image;
	}
}
