/*
 * Holds one ranking row: a User built from the nested "account" object, plus contribute and
 * position values read from the same JSON.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class QavRankItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private User user;
	private int meili;// 魅力值
	private int rank;// 排名

	public QavRankItem(JSONObject data) {
		// optJSONObject returns null when "account" is absent or not an object, and that value is
		// passed to the User constructor unchanged.
		JSONObject user = data.optJSONObject("account");
		this.user = new User(user);
		this.meili = data.optInt("contribute", 0);
		this.rank = data.optInt("posi", 0);
	}

	public int getMeili() {
		return meili;
	}

	public int getRank() {
		return rank;
	}

	public User getUser() {
		return user;
	}

	public void setMeili(int meili) {
		this.meili = meili;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
