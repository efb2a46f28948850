/*
 * Parses one server response into a list of vehicles and a list of day-based price entries, both
 * built from nested value classes. The constructor creates both lists, reads response_result, then
 * turns each object in vehicle_list into a VehicleBeanInfo. After that it reads base_day and turns
 * each object in vehicle_price_info.vehicle_day into a VehiclePriceInfo. The nested classes are
 * plain holders filled through their setters.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 坐骑信息
 *
 */
public class VehicleBean implements Serializable {

	/**
	 * These public fields are written only by the constructor and have no getters.
	 */
	public int response_result;
	public int base_day;
	public ArrayList<VehicleBeanInfo> mVehicleBeanInfos;
	public ArrayList<VehiclePriceInfo> mVehiclePriceInfos;
	
	public VehicleBean(JSONObject jsonObject) {
		// Both lists are created before any parsing, so they are empty rather than null when an
		// array holds no objects.
		mVehicleBeanInfos = new ArrayList<VehicleBeanInfo>();
		mVehiclePriceInfos = new ArrayList<VehiclePriceInfo>();
		response_result = jsonObject.optInt("response_result");
		JSONObject item;
		// optJSONArray returns null when vehicle_list is absent or not an array. The loop then
		// calls length() on null and throws NullPointerException, so the response must contain
		// this array.
		JSONArray jsonArray = jsonObject.optJSONArray("vehicle_list");
		
		for(int i = 0; i<jsonArray.length(); i++){
			item = jsonArray.optJSONObject(i);
			// Entries that are not JSON objects are skipped, so the list can be shorter than the
			// array.
			if(item != null){
				VehicleBeanInfo vehicleBeanInfo = new VehicleBeanInfo();
				// A missing vehicle_id gives -1 and a missing price gives 0. The name and image
				// fall back to empty strings, and treasure_type falls back to 0.
				int vehicle_id = item.optInt("vehicle_id", -1);
				int vehicle_price = item.optInt("vehicle_price", 0);
				String vehicle_name = item.optString("vehicle_name");
				String vehicle_image = item.optString("vehicle_image");
				int treasure_type = item.optInt("treasure_type");
				vehicleBeanInfo.setVehicle_id(vehicle_id);
				vehicleBeanInfo.setVehicle_price(vehicle_price);
				vehicleBeanInfo.setVehicle_name(vehicle_name);
				vehicleBeanInfo.setVehicle_image(vehicle_image);
				vehicleBeanInfo.setTreasure_type(treasure_type);
				mVehicleBeanInfos.add(vehicleBeanInfo);
			}
		}
		// vehicle_price_info must be an object that holds a vehicle_day array; if either is
		// missing, the calls below dereference null and throw.
		JSONObject jsonObject2 = jsonObject.optJSONObject("vehicle_price_info");
		JSONArray jsonArray2 = jsonObject2.optJSONArray("vehicle_day");
		base_day = jsonObject2.optInt("base_day");
		
		for(int i = 0;i<jsonArray2.length();i++){
			JSONObject object = jsonArray2.optJSONObject(i);
			if(object != null){
				VehiclePriceInfo vehiclePriceInfo = new VehiclePriceInfo();
				 int id = object.optInt("id");
				 int day = object.optInt("day");
				 // optDouble without a default gives NaN when discount is missing, so such an
				 // entry holds NaN rather than 0.
				 double discount = object.optDouble("discount");
				 vehiclePriceInfo.setId(id);
				 vehiclePriceInfo.setDay(day);
				 vehiclePriceInfo.setDiscount(discount);
				 mVehiclePriceInfos.add(vehiclePriceInfo);
			}
		}
		
	}

	/**
	 * 坐骑信息列表
	 *
	 */
	public static class VehicleBeanInfo implements Serializable {

		/**
		 * Holds one vehicle_list entry; the outer constructor fills it field by field through the
		 * setters.
		 */
		private int vehicle_id;
		private int vehicle_price; 
		private String vehicle_name;
		private String vehicle_image;
		private int treasure_type;
		public int getTreasure_type() {
			return treasure_type;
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
		public int getVehicle_price() {
			return vehicle_price;
		}
		public void setTreasure_type(int treasure_type) {
			this.treasure_type = treasure_type;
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
		public void setVehicle_price(int vehicle_price) {
			this.vehicle_price = vehicle_price;
		}
	}

	public static class VehiclePriceInfo implements Serializable {

		/**
		 * Holds one vehicle_day entry: an id, a day count and a discount read as a double.
		 */
		private int id;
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
		public void setDay(int day) {
			this.day = day;
		}
		public void setDiscount(double discount) {
			this.discount = discount;
		}
		public void setId(int id) {
			this.id = id;
		}
	}

}
