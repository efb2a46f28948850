/*
 * Holds one vehicle item's display data, built either empty or from a JSON object, with a getter
 * and setter for each field.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class VehicleItem  implements Serializable{
	 

	private int vehicle_id;
	private String vehicle_name;
	private String vehicle_image;
	private int animate_id;
	private String vehicle_desc;
	private String use_time;
	private String user_nick;
	
	/**
	 * Sets every field to 0 or an empty string, so an object built this way and left unchanged
	 * returns no nulls.
	 */
	public VehicleItem() {
		vehicle_id = 0;
		vehicle_name = "";
		vehicle_image = "";
		animate_id = 0;
		vehicle_desc = "";
		use_time = "";
		user_nick = "";
	}

	public VehicleItem(JSONObject jSONObject) {
		// Runs the defaults first, so any field the reads below never reach stays 0 or empty.
		this();
		// The opt reads do not throw for missing keys. If jSONObject is null, the first optInt
		// call throws NullPointerException, which the catch prints, leaving every field at its
		// default.
		try {
			this.vehicle_id = jSONObject.optInt("vehicle_id", 0);
			// The name and description come from the vehicle_en_name and vehicle_en_desc keys, not
			// from vehicle_name and vehicle_desc.
			this.vehicle_name = jSONObject.optString("vehicle_en_name", "");
			this.vehicle_image = jSONObject.optString("vehicle_image", "");
			this.animate_id = jSONObject.optInt("animate_id", 0);
			this.vehicle_desc = jSONObject.optString("vehicle_en_desc", "");
			this.use_time = jSONObject.optString("use_time", "");
			this.user_nick = jSONObject.optString("user_nickname", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAnimate_id() {
		return animate_id;
	}

	public String getUse_time() {
		return use_time;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public String getVehicle_desc() {
		return vehicle_desc;
	}

	public int getVehicle_id() {
		return vehicle_id;
	}

	public String getVehicle_image() {
		return vehicle_image;
	}

	public String getVehicle_name() {
		return vehicle_name;
	}

	public void setAnimate_id(int animate_id) {
		this.animate_id = animate_id;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public void setVehicle_desc(String vehicle_desc) {
		this.vehicle_desc = vehicle_desc;
	}

	public void setVehicle_id(int vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	public void setVehicle_image(String vehicle_image) {
		this.vehicle_image = vehicle_image;
	}

	public void setVehicle_name(String vehicle_name) {
		this.vehicle_name = vehicle_name;
	}

	@Override
	public String toString() {
		// Delegates to Object.toString, so it prints the class name and hash code rather than any
		// field values.
		return super.toString();
	}

}
