/*
 * Mutable holder for a user's icon, nickname, sex code and a float named data. Fields start at
 * Java defaults (null or 0) and change only through the setters.
 */
package com.lordenia.eshop.entity;

/**
 * 明星Item
 */
public class StarItem {
	private String userIcon;
	private String userNick;
	private int userSex;
	private float data;
	
	public float getData() {
		return data;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public String getUserNick() {
		return userNick;
	}
	public int getUserSex() {
		return userSex;
	}
	public void setData(float data) {
		this.data = data;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
}
