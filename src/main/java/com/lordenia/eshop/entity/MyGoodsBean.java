/*
 * Parses one treasure response into three lists: owned items from "treasure_list", and per-day
 * price options from "treasure_price_info" split into a type 1 list and a type 2 list. The type
 * argument only decides whether type-2 items also get author details. The base days per type come
 * from the price info. Both arrays must be present, since optJSONArray returns null for a missing
 * key.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGoodsBean implements Serializable {

	public ArrayList<MyGoodsBeanInfo> mMyGoodsBeanInfos = new ArrayList<MyGoodsBeanInfo>();
	public ArrayList<MyGoodsTypePrice> mType1PriceInfos = new ArrayList<MyGoodsTypePrice>();
	public ArrayList<MyGoodsTypePrice> mType2PriceInfos = new ArrayList<MyGoodsTypePrice>();
	public int response_result;
	public int mType1Baseday = 1;
	public int mType2Baseday = 1;

	public MyGoodsBean(JSONObject jsonobj, int type) {
		// Defaults to 0 when the key is missing.
		response_result = jsonobj.optInt("response_result");
		JSONArray jsonArr = jsonobj.optJSONArray("treasure_list");

		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonobj2 = jsonArr.optJSONObject(i);
			MyGoodsBeanInfo myBeanInfo = new MyGoodsBeanInfo();
			myBeanInfo.setTreasure_id(jsonobj2.optInt("treasure_id"));
			myBeanInfo.setTreasure_type(jsonobj2.optInt("treasure_type"));
			myBeanInfo.setTreasure_name(jsonobj2.optString("treasure_name"));
			myBeanInfo.setTreasure_image(jsonobj2.optString("treasure_image"));
			myBeanInfo.setTreasure_level(jsonobj2.optInt("treasure_level"));
			myBeanInfo.setUse_time(jsonobj2.optString("use_time"));
			myBeanInfo.setTreasure_used(jsonobj2.optString("treasure_used"));
			myBeanInfo.setTreasure_price(jsonobj2.optInt("treasure_price"));
			// 仅类型为2的宝物在类型2列表中带有作者信息
			if (jsonobj2.optInt("treasure_type") == 2 && type == 2) {
				// For a type-2 item in a type-2 list the "author" object must exist. In every
				// other case account_id stays -1 and account_image stays "".
				JSONObject authorjson = jsonobj2.optJSONObject("author");
				myBeanInfo.setAccount_id(authorjson.optInt("account_id"));
				myBeanInfo.setAccount_image(authorjson
						.optString("account_image"));
			}

			mMyGoodsBeanInfos.add(myBeanInfo);
		}
		JSONArray jsonArr1 = jsonobj.optJSONArray("treasure_price_info");
		for (int i = 0; i < jsonArr1.length(); i++) {
			JSONObject jsonobj2 = jsonArr1.optJSONObject(i);
			int treasure_type = jsonobj2.optInt("treasure_type");
			// Any type other than 1, including 0 from a missing key, writes mType2Baseday. A later
			// entry of the same type overwrites the earlier value, and a missing "base_day" gives
			// 0. A base day stays at its initial 1 only if no entry of that type appears.
			if (treasure_type == 1) {
				mType1Baseday = jsonobj2.optInt("base_day");
			} else {
				mType2Baseday = jsonobj2.optInt("base_day");
			}

			JSONArray jsonArr2 = jsonobj2.optJSONArray("treasure_day");
			for (int j = 0; j < jsonArr2.length(); j++) {
				MyGoodsTypePrice myGoodsTypePrice = new MyGoodsTypePrice();
				myGoodsTypePrice.setTreasure_type(treasure_type);
				JSONObject jsonobj3 = jsonArr2.optJSONObject(j);
				myGoodsTypePrice.setId(jsonobj3.optInt("id"));
				myGoodsTypePrice.setDay(jsonobj3.optInt("day"));
				// optDouble without a default yields NaN when "discount" is missing.
				myGoodsTypePrice.setDiscount(jsonobj3.optDouble("discount"));
				// Unlike the base-day branch, only type 2 lands in the type-2 list. An entry of
				// type 3, for example, changes mType2Baseday but adds no price row.
				if (treasure_type == 1) {
					mType1PriceInfos.add(myGoodsTypePrice);
				} else if (treasure_type == 2) {
					mType2PriceInfos.add(myGoodsTypePrice);
				}

			}
		}
	}
}
