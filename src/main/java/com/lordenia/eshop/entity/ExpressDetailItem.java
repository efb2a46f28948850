package com.lordenia.eshop.entity;

import java.io.Serializable;

/**
 * One tracking record of a parcel: when and what happened.
 */
public class ExpressDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String time = "";
	private String content = "";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
