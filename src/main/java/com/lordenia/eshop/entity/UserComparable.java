/*
 * Holds an account id, image and level, with a natural ordering that puts higher levels first when
 * a list is sorted.
 */
package com.lordenia.eshop.entity;

import org.json.JSONObject;

public class UserComparable  implements Comparable<UserComparable>{

	private int userId;
	private String userIcon;
	private int  userLevel;
	
	public UserComparable() {
	}
	
	/**
	 * A missing key gives 0 for id and level and an empty string for the image.
	 */
	public UserComparable(JSONObject jsonObject) {
		userId = jsonObject.optInt("account_id");
		userLevel = jsonObject.optInt("account_level");
		userIcon = jsonObject.optString("account_image");
	}

	// 按等级降序排列
	@Override
	public int compareTo(UserComparable another) {
		// For example, levels 5 and 3 return -1, so level 5 sorts ahead of level 3; equal levels
		// return 0.
		return this.getUserLevel()>another.getUserLevel() ?-1:this.getUserLevel()==another.getUserLevel()?0:1;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

}
