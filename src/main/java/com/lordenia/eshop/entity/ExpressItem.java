/*
 * Holds an express record parsed from JSON: a name, a number and a list of timed text entries
 * taken from the nested "detail" object. The entry list is created only when "detail" has an
 * "errcode" equal to "0000". For any other code, getDetailItems returns null rather than an empty
 * list. express_id is never read from JSON and changes only through its setter.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private int express_id;
	private String express_name = "";
	private String express_no = "";
	private List<ExpressDetailItem> detailItems = null;
	
	public ExpressItem(JSONObject json){
		express_name = json.optString("express_name", "");
		express_no = json.optString("express_no", "");
		JSONObject detailObj = json.optJSONObject("detail");
		String errCode = detailObj.optString("errcode", "");
		if("0000".equals(errCode)){
			JSONArray recordJson = detailObj.optJSONArray("data");
			detailItems = new ArrayList<ExpressDetailItem>();
			// Each entry keeps only its "time" and "content" strings, and a missing key gives "".
			for(int i=0;i<recordJson.length();i++){
				JSONObject item = recordJson.optJSONObject(i);
				ExpressDetailItem detailItem = new ExpressDetailItem();
				detailItem.setTime(item.optString("time",""));
				detailItem.setContent(item.optString("content",""));
				detailItems.add(detailItem);
			}
		}
		
	}

	public List<ExpressDetailItem> getDetailItems() {
		return detailItems;
	}

	public int getExpress_id() {
		return express_id;
	}

	public String getExpress_name() {
		return express_name;
	}

	public String getExpress_no() {
		return express_no;
	}
	
	public void setDetailItems(List<ExpressDetailItem> detailItems) {
		this.detailItems = detailItems;
	}

	public void setExpress_id(int express_id) {
		this.express_id = express_id;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}


}
