/*
 * Parses a category node and, recursively, its children array into the same type, so a row and its
 * cells share one class. Missing keys give empty strings and 0.
 */
package com.lordenia.eshop.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页的一行：type 决定布局（如 "1111"、"22"、"4title"），children 为该行各格的分类（图片、id、名称）。
 */
public class ProductType {
	private String type;
	private String image;
	private int id;
	private String name;
	private List<ProductType> children = new ArrayList<ProductType>();

	public ProductType(JSONObject json) {
		type = json.optString("type", "");
		image = json.optString("image", "");
		id = json.optInt("id", 0);
		name = json.optString("name", "");
		JSONArray array = json.optJSONArray("children");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSON object: optJSONObject returns null for anything
				// else, and the recursive constructor then throws NullPointerException.
				children.add(new ProductType(array.optJSONObject(i)));
			}
		}
	}

	public String getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public List<ProductType> getChildren() {
		return children;
	}
}
