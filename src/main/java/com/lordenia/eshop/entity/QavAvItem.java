/*
 * Pairs an integer qavid with a user icon string, set through the two-argument constructor or the
 * setters; the no-argument constructor leaves qavid 0 and userIcon null.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

public class QavAvItem implements Serializable {

	private int qavid;
	private String userIcon;

	public QavAvItem() {
		super();
	}

	public QavAvItem(int qavid, String userIcon) {
		super();
		this.qavid = qavid;
		this.userIcon = userIcon;
	}

	public int getQavid() {
		return qavid;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setQavid(int qavid) {
		this.qavid = qavid;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

}
