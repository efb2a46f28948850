/*
 * Removes the selected products from the user's favourites on PersonFavProductActivity through the
 * cancelFav service. onPrepare shows the activity's loading dialog. onStart sends the encrypted
 * account id and selectedPids and stores the raw reply in tipMessage. onFinish parses that reply
 * and, on success, drops the checked items from the local cache, the list and the adapter.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelFavCallback implements Callback {
	
	private PersonFavProductActivity activity;
	
	CancelFavCallback(PersonFavProductActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		if(this.activity.viewHelper != null){
			this.activity.viewHelper.dismiss();
		}
		if(TextUtils.isEmpty(this.activity.tipMessage)){
			this.activity.showToast(this.activity.getResources().getString(
					R.string.net_error));
		}else{
			try {
				JSONObject responseObj = new JSONObject(
						this.activity.tipMessage);
				// A missing response_result becomes -100 and is reported as a service error.
				int result = responseObj.optInt("response_result", -100);
				if(result != 100){
					this.activity.showToast(this.activity.getString(R.string.service_error_tip));
				}else{
					this.activity.showToast(this.activity.getString(R.string.operate_success));
					// 删除本地缓存
					for(int i = 0; i < this.activity.checkedItems.size(); i ++){
						// Local removal goes by checkedItems, not by the selectedPids that were
						// sent, so both must name the same products.
						CarItem item = this.activity.checkedItems.get(i);
						CryptoUtil.deleteFav(item.getPid());
					}
					
					// removeAll drops every entry equal to one in checkedItems; the adapter is
					// refreshed afterwards so the list view matches.
					this.activity.favItems.removeAll(this.activity.checkedItems);
					this.activity.adapter.notifyDataSetChanged();
					// The empty view is only ever shown here, never hidden.
					if(this.activity.favItems.size() == 0){
						this.activity.noDataLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.activity.showToast(this.activity.getString(R.string.data_error_tip));
			}
		}
	}

	@Override
	public void onPrepare() {
		if(this.activity.viewHelper == null){
			this.activity.viewHelper = new MessageDialog(this.activity);
		}
		this.activity.viewHelper.show();
	}

	@Override
	public void onStart() {
		try{
			JSONObject requestObj = new JSONObject();
			requestObj.put("account_id", AppStatus.user.getUser_id());
			requestObj.put("product_ids", this.activity.selectedPids);
			
			byte[] encrypt = CryptoUtil.getDES3Encrypt(
					(byte) 119, requestObj);
			RequestPayload reqPl = new RequestPayload(encrypt);
			this.activity.tipMessage = WebServiceClient.getInstance().send(reqPl,
					"cancelFav");
		}catch(Exception e){
			// A failure is only logged; tipMessage keeps its previous value for onFinish.
			e.printStackTrace();
		}
	}
	
}
