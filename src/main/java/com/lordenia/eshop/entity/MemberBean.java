/*
 * Builds a list of member entries with the caller's own account first, followed by one entry per
 * element of the "fans_info_list" array, in array order.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberBean implements Serializable {

	public ArrayList<MemberBeanInfo> mMemberBeanInfos = new ArrayList<MemberBeanInfo>();

	public MemberBean(JSONObject jsonobj, int account_id, int account_level,
			int account_sex, String account_nickname, String account_image) {
		// The response must carry "fans_info_list" as an array, because optJSONArray returns null
		// when it is absent.
		JSONArray jsonArr = jsonobj.optJSONArray("fans_info_list");

		// The caller's own details go in at index 0, before any fan, so the list always holds at
		// least one entry.
		MemberBeanInfo myBeanInfo = new MemberBeanInfo(account_id,
				account_level, account_sex, account_nickname, account_image);
		mMemberBeanInfos.add(myBeanInfo);

		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonobj2 = jsonArr.optJSONObject(i);
			// A key missing from a fan entry gives 0 for the ints and "" for the strings.
			MemberBeanInfo memberBeanInfo = new MemberBeanInfo(
					jsonobj2.optInt("account_id"),
					jsonobj2.optInt("account_level"),
					jsonobj2.optInt("account_sex"),
					jsonobj2.optString("account_nickname"),
					jsonobj2.optString("account_image"));
			mMemberBeanInfos.add(memberBeanInfo);
		}

	}
}
