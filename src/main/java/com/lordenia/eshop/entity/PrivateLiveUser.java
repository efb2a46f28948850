/*
 * Parses a response JSON into a result code, a virtual_secret flag and two author lists,
 * lvb_author_list and top_author_list. Both arrays go through the same per-entry mapping into the
 * nested PrivateLiveUserInfo holder. Entries that are not JSON objects are skipped, and a missing
 * array leaves its list empty but non-null. The two loops differ only in the default login
 * timestamp: -1 for the first list and 0 for the second.
 */
package com.lordenia.eshop.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私播列表类
 * 
 */

public class PrivateLiveUser {
    public int response_result;
    public int virtual_secret;

    /**
     * 私播的用户列表
     */
    public List<PrivateLiveUserInfo> lvb_author_list = new ArrayList<PrivateLiveUser.PrivateLiveUserInfo>();

    /**
     * 置顶的用户列表
     */
    public List<PrivateLiveUserInfo> top_author_list = new ArrayList<PrivateLiveUser.PrivateLiveUserInfo>();

    public PrivateLiveUser(JSONObject jo) {
		// optInt with no default gives 0 when response_result is absent.
		response_result = jo.optInt("response_result");
		// virtual_secret falls back to 1, not 0, when the key is missing or not numeric.
		virtual_secret = jo.optInt("virtual_secret", 1);
		
		JSONArray livejsa = jo.optJSONArray("lvb_author_list");
	
		if (livejsa != null) {
		for (int i = 0; i < livejsa.length(); i++) {
		    JSONObject lviveJSO = livejsa.optJSONObject(i);
		    if (lviveJSO != null) {
		    	
				PrivateLiveUserInfo info = new PrivateLiveUserInfo();
				info.lvb_author_id = lviveJSO.optString("lvb_author_id");
				info.nick_name = lviveJSO.optString("nick_name");
				info.lvb_img = lviveJSO.optString("lvb_img");
				info.account_area_name = lviveJSO.optString("account_area_name");
				info.author_status = lviveJSO.optInt("author_status", 0);
				try {
					// A missing key makes getString throw JSONException, and a non-numeric value
					// makes parseDouble throw NumberFormatException. Both catches reset x and y
					// together, even if x already parsed. For example, "120.5" and "30.2" give
					// 120.5 and 30.2, while "120.5" with "abc" gives 0 and 0.
					if (lviveJSO.getString("account_axis_x") == null || lviveJSO.getString("account_axis_y") == null) {
						info.account_axis_x = 0;
						info.account_axis_y = 0;
					} else {
						info.account_axis_x = Double.parseDouble(lviveJSO.optString("account_axis_x"));
						info.account_axis_y = Double.parseDouble(lviveJSO.optString("account_axis_y"));
					}
				} catch (JSONException e) {
					info.account_axis_x = 0;
					info.account_axis_y = 0;
				} catch (NumberFormatException e) {
					info.account_axis_x = 0;
					info.account_axis_y = 0;
				}
				info.lvb_isshow = lviveJSO.optInt("is_show", 0);
				// A missing login time is -1 in this list; the top-list loop uses 0 instead.
				info.account_login_timestamp = lviveJSO.optLong("account_login_timestamp", -1);
				info.account_sex = lviveJSO.optString("account_sex");
				// account_level is read as a string: "5" gives 5, and an absent key falls back to
				// "0", giving 0. This parse sits outside the try, so a non-numeric value
				// propagates NumberFormatException out of the constructor.
				info.account_level = Integer.parseInt(lviveJSO.optString("account_level", "0"));
				info.account_accredit = lviveJSO.optInt("account_accredit", 0);
				this.lvb_author_list.add(info);  
		    }
		}
		}
	
		JSONArray set_valuejsa = jo.optJSONArray("top_author_list");
		if (set_valuejsa != null) {
		    for (int i = 0; i < set_valuejsa.length(); i++) {
			JSONObject lviveJSO2 = set_valuejsa.optJSONObject(i);
			if (lviveJSO2 != null) {
			    PrivateLiveUserInfo info = new PrivateLiveUserInfo();
			    info.lvb_author_id = lviveJSO2.optString("lvb_author_id");
			    info.nick_name = lviveJSO2.optString("nick_name");
			    info.lvb_img = lviveJSO2.optString("lvb_img");
			    info.account_area_name = lviveJSO2.optString("account_area_name");
			    info.author_status = lviveJSO2.optInt("author_status", 0);
			    try {
			    	if (lviveJSO2.getString("account_axis_x") == null || lviveJSO2.getString("account_axis_y") == null) {
					info.account_axis_x = 0;
					info.account_axis_y = 0;
					
			    	} else {
			    		info.account_axis_x = Double.parseDouble(lviveJSO2.optString("account_axis_x"));
			    		info.account_axis_y = Double.parseDouble(lviveJSO2.optString("account_axis_y"));
			    	}
				} catch (JSONException e) {
					info.account_axis_x = 0;
					info.account_axis_y = 0;
				} catch (NumberFormatException e) {
					info.account_axis_x = 0;
					info.account_axis_y = 0;
				}
			    info.lvb_isshow = lviveJSO2.optInt("is_show", 0);
			    info.account_login_timestamp = lviveJSO2.optLong("account_login_timestamp", 0);
			    info.account_sex = lviveJSO2.optString("account_sex");
			    info.account_level = Integer.parseInt(lviveJSO2.optString("account_level", "0"));
				info.account_accredit = lviveJSO2.optInt("account_accredit", 0);
			    this.top_author_list.add(info);
			}
		    }
		}

    }

    /**
     * Plain field holder for one author entry; both lists of the enclosing class fill it with the
     * same key mapping.
     */
    public static class PrivateLiveUserInfo {
        public String lvb_author_id;
        public String nick_name;
        public String lvb_img;
        public String account_area_name; //归属地
        public int author_status;
        /**
         * Coordinates are parsed from JSON string values and end as 0 when either key is missing
         * or unparseable.
         */
        public double account_axis_x; 
        public double account_axis_y;
        public int lvb_isshow; //0表示 不显示 1表示显示
        public long account_login_timestamp;
        public String account_sex;
        public int account_level;
    	public int account_accredit;
    }
}
