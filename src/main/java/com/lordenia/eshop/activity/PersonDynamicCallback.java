/*
 * Loads one page of a user's posts for PersonHomePageActivity through the person_dynamic service
 * and appends them to the activity's mList. onPrepare shows the loading dialog only for page 1.
 * onStart sends the encrypted account id, page and page size and stores the raw reply in the
 * activity field userName. onFinish parses that reply, creating the adapter on first use and
 * refreshing it afterwards.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.adapter.DynamicListAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

final class PersonDynamicCallback implements Callback {
	
	private PersonHomePageActivity activity;
	
	PersonDynamicCallback(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {

		if(activity.userEntity != null){
			activity.userEntity.dismiss();
		}
		
		if(TextUtils.isEmpty(activity.userName)){
			PersonHomePageActivity.showDynamicError(activity);
		}else{
			try{
				JSONObject infoObj = new JSONObject(activity.userName);
				// getInt throws when response_result is missing, and the catch below turns that
				// into the dynamic error view.
				int result = infoObj.getInt("response_result");
				if(result != 100){
					PersonHomePageActivity.showDynamicError(activity);
				}else{
					JSONArray arrayObj = infoObj.getJSONArray("post_list");
					// Items are appended, not replaced, so earlier pages stay in mList.
					for(int i = 0; i < arrayObj.length(); i ++){
						JSONObject postObjc = arrayObj.getJSONObject(i);
						ChatListItem itemObjc = new ChatListItem(postObjc);
						activity.mList.add(itemObjc);
					}
					
					// The empty view appears only when no page has returned any post;
					// markDataLoaded is set only once the list holds items.
					if(activity.mList.size() == 0){
						activity.noMsgLayout.setVisibility(View.VISIBLE);
					}else{
						activity.noMsgLayout.setVisibility(View.GONE);
						
						// The adapter is built once over mList itself, so later appends only need
						// notifyDataSetChanged.
						if(activity.dynamicAdapter == null){
							activity.dynamicAdapter = new DynamicListAdapter(
									activity, activity.mList);
							activity.dynamicListView.setAdapter(activity.dynamicAdapter);
						}else{
							activity.dynamicAdapter.notifyDataSetChanged();
						}
						
						PersonHomePageActivity.markDataLoaded(activity, true);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				PersonHomePageActivity.showDynamicError(activity);
			}
		}
	}

	@Override
	public void onPrepare() {

		if(activity.pageNo == 1){
			// 第一页加载提示
			if(activity.userEntity == null){
				activity.userEntity = new MessageDialog(
						activity);
			}
			activity.userEntity.show();
		}
	}

	@Override
	public void onStart() {
		try {
			JSONObject postObjc = new JSONObject();
			postObjc.put("account_id", activity.userId);
			postObjc.put("page", activity.pageNo);
			postObjc.put("pagesize", activity.pageSize);
			postObjc.put("is_contains_anno", 0);
			
			byte[] encrypt = CryptoUtil.getDES3Encrypt(
					(byte) 117, postObjc);
			RequestPayload reqPl = new RequestPayload(encrypt);
			activity.userName = WebServiceClient.getInstance().send(reqPl,
					"person_dynamic");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
