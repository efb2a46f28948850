/*
 * Parses the list of banks available for binding: a response code plus one id and name pair for
 * each object in bank_info_list, kept in array order.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description (绑定银行：有那些银行可以绑定)
 */
public class BankNameListBean implements Serializable {
	public int response_result;
	public List<BankNanmeListBeanInfo> bank_info_list = new ArrayList<BankNameListBean.BankNanmeListBeanInfo>();
	
	public BankNameListBean(JSONObject rootObject){
		this.response_result = rootObject.optInt("response_result");
		JSONArray jsonArray = rootObject.optJSONArray("bank_info_list");
		// A missing array gives an empty list, and entries that are not objects are skipped.
		for(int i = 0;jsonArray != null && i<jsonArray.length();i++){
			JSONObject json = jsonArray.optJSONObject(i);
			if(json != null){
				BankNanmeListBeanInfo bankNanmeListBeanInfo = new BankNanmeListBeanInfo();
				bankNanmeListBeanInfo.bank_id = json.optInt("bank_id", -1);
				bankNanmeListBeanInfo.bank_name = json.optString("bank_name","");
				bank_info_list.add(bankNanmeListBeanInfo);
			}
		}
	}
	
	public static class BankNanmeListBeanInfo implements Serializable{
		/**
		 * -1 marks an id that was absent from the JSON.
		 */
		public int bank_id = -1;
		public String bank_name;
	}
}
