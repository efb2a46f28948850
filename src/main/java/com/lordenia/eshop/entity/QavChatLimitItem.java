/*
 * Holds one limit entry of level, seconds and chat_len read from a JSON object; the fields are
 * plain integers with getters and setters.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class QavChatLimitItem implements Serializable {

	private static final long serialVersionUID = 5539591916836935594L;

	private int level;
	private int seconds;
	private int chat_len;

	public QavChatLimitItem() {
		super();
	}

	public QavChatLimitItem(JSONObject data) {
		// optInt without a default gives 0 when the key is absent or not numeric, so a missing
		// limit reads as 0.
		level = data.optInt("level");
		seconds = data.optInt("seconds");
		chat_len = data.optInt("chat_len");
	}

	public int getChat_len() {
		return chat_len;
	}

	public int getLevel() {
		return level;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setChat_len(int chat_len) {
		this.chat_len = chat_len;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

}
