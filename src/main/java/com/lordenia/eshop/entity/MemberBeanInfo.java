/*
 * Plain holder for one member's account id, level, sex, nickname and image. MemberBean builds it
 * either from the caller's values or from one fan entry, and it is read back through getters. The
 * no-argument constructor leaves the ints at 0 and the strings null.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

public class MemberBeanInfo implements Serializable {
	private int account_id;
	private int account_level;
	private int account_sex;
	private String account_nickname;
	private String account_image;

	public MemberBeanInfo() {
		super();
	}

	/**
	 * Stores the arguments exactly as given, with no checks; when MemberBean passes a fan entry,
	 * missing keys arrive as 0 or "".
	 */
	public MemberBeanInfo(int account_id, int account_level, int account_sex,
			String account_nickname, String account_image) {
		super();
		this.account_id = account_id;
		this.account_level = account_level;
		this.account_sex = account_sex;
		this.account_nickname = account_nickname;
		this.account_image = account_image;
	}

	public int getAccount_id() {
		return account_id;
	}

	public String getAccount_image() {
		return account_image;
	}

	public int getAccount_level() {
		return account_level;
	}

	public String getAccount_nickname() {
		return account_nickname;
	}

	public int getAccount_sex() {
		return account_sex;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setAccount_image(String account_image) {
		this.account_image = account_image;
	}

	public void setAccount_level(int account_level) {
		this.account_level = account_level;
	}

	public void setAccount_nickname(String account_nickname) {
		this.account_nickname = account_nickname;
	}

	public void setAccount_sex(int account_sex) {
		this.account_sex = account_sex;
	}

}
