/*
 * Fetches the profile of the user shown on PersonHomePageActivity through the personHomepage
 * service and fills the activity's header: nickname, avatar, level, counts and the follow flag.
 * onStart sends the signed-in user's id, or 0 when AppStatus.user is null, with the target id. It
 * stores the raw reply in userTag, the same field AttentionCallback uses. onFinish parses that
 * reply and shows either the error state or the data through showUserInfo.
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

final class PersonHomeInfoCallback implements Callback {
	
	private PersonHomePageActivity activity;
	
	PersonHomeInfoCallback(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {

		if(activity.userEntity != null){
			activity.userEntity.dismiss();
		}
		
		if(TextUtils.isEmpty(activity.userTag)){
			PersonHomePageActivity.showHomeError(activity, true);
		}else{
			try{
				JSONObject infoObj = new JSONObject(activity.userTag);
				// A missing response_result defaults to -100 and shows the error state.
				int result = infoObj.optInt("response_result", -100);
				if(result != 100){
					PersonHomePageActivity.showHomeError(activity, true);
				}else{
					// The error state is cleared before parsing; a missing account object throws,
					// and the catch turns the error state back on.
					PersonHomePageActivity.showHomeError(activity, false);
					JSONObject accountObj = infoObj.getJSONObject("account");
					activity.userNick = accountObj.optString("account_nickname", "");
					activity.userHeadUrl = accountObj.optString("account_image", "");
					activity.userSex = accountObj.optInt("account_sex", 0);
					activity.userAge = accountObj.optInt("account_age", 0);
					activity.maritalStatus = accountObj.optInt("account_marriage", 0);
					int level = accountObj.optInt("account_level", 0);
					int attentionNum = accountObj.optInt("watch_count", 0);
					int fansNum = accountObj.optInt("watched_count", 0);
					int zanNum = accountObj.optInt("up_count", 0);
					int collectedNum = accountObj.optInt("collected_count", 0);
					// AttentionCallback reads focused to judge the result of the next follow
					// request.
					activity.focused = accountObj.optBoolean("is_watch", false);
					activity.levelText.setText("LV" + level);
					// An empty nickname is shown as the fixed placeholder text instead.
					activity.nickText.setText(activity.userNick.length() == 0? "未设置" : activity.userNick);
					
					if(activity.userHeadUrl.length() > 0){
						// The view's tag holds the last URL loaded, so the same URL is not fetched
						// again; a new URL first resets the image to the placeholder, then calls
						// displayImage.
						if(activity.userIcon.getTag() == null || 
								!activity.userHeadUrl.equals(activity.userIcon.getTag().toString())){
							activity.userIcon.setTag(activity.userHeadUrl);
							activity.userIcon.setImageResource(R.drawable.user_empty_person);
							activity.imageLoader.displayImage(activity.userHeadUrl, activity.userIcon,
									AppStatus.imageOptions, null, null);
						}
					}else{
						activity.userIcon.setImageResource(R.drawable.user_empty_person);
					}
					
					// Counts default to 0 when absent; for example, a missing watch_count shows 0.
					activity.attentionNumText.setText(""+ attentionNum);
					activity.fansNumText.setText(""+ fansNum);
					activity.zanNumText.setText(""+ zanNum);
					activity.collectedNumText.setText("" + collectedNum);
					
					PersonHomePageActivity.showUserInfo(activity);
				}
			}catch(JSONException e){
				e.printStackTrace();
				PersonHomePageActivity.showHomeError(activity, true);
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
			postObjc.put("account_id", AppStatus.user == null? 0 : AppStatus.user.getUser_id());
			postObjc.put("to_account_id", activity.userId);
			
			byte[] encrypt = CryptoUtil.getDES3Encrypt(
					(byte) -7, postObjc);
			RequestPayload reqPl = new RequestPayload(encrypt);
			activity.userTag = WebServiceClient.getInstance().send(reqPl,
					"personHomepage");

		} catch (Exception e) {
			// Errors while building or sending show the error state at once and leave userTag
			// unchanged.
			e.printStackTrace();
			PersonHomePageActivity.showHomeError(activity, true);
		}
	}
	
}
