/*
 * Follows or unfollows the user shown on PersonHomePageActivity through the attenUser service,
 * then updates the button text, the follow flags and the signed-in user's follow count. onPrepare
 * shows the activity's shared loading dialog. onStart builds and sends the encrypted request and
 * keeps the raw reply in the activity's userTag. onFinish dismisses the dialog and parses that
 * reply, so it relies on onStart having run first. userTag and userEntity are also used by
 * PersonHomeInfoCallback.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注回调接口
 */
final class AttentionCallback implements Callback {
	
	private PersonHomePageActivity activity;
	
	AttentionCallback(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {

		if(activity.userEntity != null){
			activity.userEntity.dismiss();
		}
		
		// An empty reply is reported as a network error; a non-empty one is parsed as JSON, and a
		// parse failure gives the same toast.
		if(TextUtils.isEmpty(activity.userTag)){
			activity.showToast(activity.getString(R.string.net_error));
		}else{
			try{
				JSONObject infoObj = new JSONObject(activity.userTag);
				// A missing response_result falls back to -100, so only an explicit 100 counts as
				// success.
				int result = infoObj.optInt("response_result", -100);
				if(result == 100){
					// 成功
					if(activity.focused){
						// focused still holds the state from before the request, so true here
						// means this call unfollowed, and the flags flip to not followed with
						// focusState 1.
						activity.showToast(activity.getString(R.string.disattention_success));
						activity.watchButton.setText(activity.getString(R.string.attention_plaussign));
						activity.focusState = 1;
						activity.focused = false;
						// 刷新关注数
						if(AppStatus.user.getAttentionNum() > 0){
							// The guard above keeps the follow count from going below zero;
							// AppStatus.user must be non-null here and in onStart.
							AppStatus.user.setAttentionNum(AppStatus.user.getAttentionNum() - 1);
						}
					}else{
						activity.showToast(activity.getString(R.string.focus_on_success));
						activity.watchButton.setText(activity.getString(R.string.disattention));
						activity.focusState = 2;
						activity.focused = true;
						// 刷新关注数
						AppStatus.user.setAttentionNum(AppStatus.user.getAttentionNum() + 1);
					}
				}else{
					// 失败
					int errCode = infoObj.optInt("response_error_code", 0);
					String errMessage;
					// The codes -5064 and -5065 bring the button and flags in line with the state
					// the server reports, followed or not followed.
					if(errCode == -5064){
						// 已关注
						errMessage = activity.getString(R.string.attention_ed);
						activity.watchButton.setText(activity.getString(R.string.disattention));
						activity.focusState = 2;
						activity.focused = true;
					}else if(errCode == -5065){
						// 已取关
						errMessage = activity.getString(R.string.disattention_success);
						activity.watchButton.setText(activity.getString(R.string.attention_plaussign));
						activity.focusState = 1;
						activity.focused = false;
					}else{
						// For any other code the message matches the action that was tried, judged
						// by focused, and the flags stay as they were.
						if(activity.focused){
							errMessage = activity.getString(R.string.disattention_fail);
						}else{
							errMessage = activity.getString(R.string.focus_on_fail);
						}
					}
					activity.showToast(errMessage);
				}
			}catch(JSONException e){
				e.printStackTrace();
				activity.showToast(activity.getString(R.string.net_error));
			}
		}
	}

	@Override
	public void onPrepare() {

		if(activity.userEntity == null){
			activity.userEntity = new MessageDialog(
					activity);
		}
		activity.userEntity.show();
	}

	@Override
	public void onStart() {
		try {
			JSONObject postObjc = new JSONObject();
			postObjc.put("account_id_from", AppStatus.user.getUser_id());
			postObjc.put("account_id_to", activity.userId);
			// focusState is set to 1 after an unfollow and 2 after a follow and is sent unchanged
			// as action, so its value before the call decides what is asked.
			postObjc.put("action", activity.focusState);
			
			byte[] encrypt = CryptoUtil.getDES3Encrypt(
					(byte) 92, postObjc);
			RequestPayload reqPl = new RequestPayload(encrypt);
			activity.userTag = WebServiceClient.getInstance().send(reqPl,
					"attenUser");

		} catch (Exception e) {
			// On any failure the exception is only logged and userTag keeps its previous contents,
			// which onFinish then reads.
			e.printStackTrace();
		}
	}
	
}
