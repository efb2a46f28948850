/*
 * One per-day price option for a treasure type, filled by MyGoodsBean from a "treasure_day" entry:
 * an id, a day count, a discount as a double, and the type it belongs to.
 */
package com.lordenia.eshop.entity;

public class MyGoodsTypePrice {
	private int id;
	private int treasure_type;
	private int day;
	private double discount;

	public int getDay() {
		return day;
	}

	public double getDiscount() {
		return discount;
	}

	public int getId() {
		return id;
	}

	public int getTreasure_type() {
		return treasure_type;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTreasure_type(int treasure_type) {
		this.treasure_type = treasure_type;
	}
}
