/*
 * Sets or changes the user's transaction password on PersonPwdActivity through the personPwd
 * service. pwdType chooses the flow: 1 sends an MD5 hash of the new password with the phone number
 * and the entered code, and any other value sends MD5 hashes of the old and new passwords. onStart
 * stores the raw reply in errorMessage. onFinish turns error codes into messages or, on success,
 * saves the hash of the new password in AppStatus.user and closes the activity.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置、修改密码回调接口
 */
final class ChangePwdCallback implements Callback {
	
	private PersonPwdActivity activity;
	
	ChangePwdCallback(PersonPwdActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {

		if(activity.userEntity != null){
			activity.userEntity.dismiss();
		}
		
		if(TextUtils.isEmpty(activity.errorMessage)){
			activity.showToast(activity.getResources().getString(
					R.string.net_error));
		}else{
			try {
				JSONObject responseObject = new JSONObject(
						activity.errorMessage);
				int result = responseObject.optInt("response_result", -100);
				// Anything but 100 is a failure, including a missing response_result, which
				// becomes -100; a missing error code becomes 0 and falls to the default message.
				if(result != 100){
					int errorCode = responseObject.optInt("response_error_code", 0);
					String errorTip;
					// Known server codes map to fixed Chinese messages, and any other code shows
					// the generic service error string.
					switch(errorCode){
						case 512:
							errorTip = "短信服务器拒绝访问或拒绝操作";
							break;
						case 513:
							errorTip = "短信服务器帐号不存在或被禁用";
							break;
						case 514:
							errorTip = "短信服务器权限不足";
							break;
						case 515:
							errorTip = "短信服务器内部错误";
							break;
						case 517:
							errorTip = "短信服务器缺少必要的请求参数 ";
							break;
						case 518:
							errorTip = "手机号格式不正确 ";
							break;
						case 519:
							errorTip = "请求发送验证码次数超过限制";
							break;
						case 520:
							errorTip = "验证码无效";
							break;
						case 526:
							errorTip = "短信服务器余额不足";
							break;
						case -5052:
							errorTip = "验证码错误";
							break;
						case -6008:
							errorTip = "验证码不存在";
							break;
						case -5082:
							errorTip = "原始交易密码错误.";
							break;
						default:
							errorTip = activity.getString(R.string.service_error_tip);
							break;
					}
					activity.showToast(errorTip);
				}else{
					// 成功
					if(activity.pwdType == 1){
						// The saved hash comes from the field the request sent as the new
						// password: pwdEdit for pwdType 1, pwdConfirmEdit otherwise, trimmed
						// before hashing as in onStart.
						AppStatus.user.setTask_pwd(
								CommonUtils.md5(activity.pwdEdit.getText().toString().trim()));
						activity.showToast("设置密码成功.");
					}else{
						AppStatus.user.setTask_pwd(
								CommonUtils.md5(activity.pwdConfirmEdit.getText().toString().trim()));
						activity.showToast("修改密码成功.");
					}
					// The activity closes only on success.
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showToast(activity.getString(R.string.data_error_tip));
			}
		}
	}

	@Override
	public void onPrepare() {

		if(activity.userEntity == null){
			activity.userEntity = new MessageDialog(activity);
		}
		
		activity.userEntity.show();
	}

	@Override
	public void onStart() {
		try {
			JSONObject userObjc = new JSONObject();
			userObjc.put("account_id", AppStatus.user.getUser_id());
			userObjc.put("version", CommonUtils.getVersionName(activity));
			userObjc.put("platform_tag", 0);
			
			byte[] encrypt;
			// Both branches trim input before hashing, and each encrypts with a different byte
			// argument.
			if(activity.pwdType == 1){
				userObjc.put("trans_password", CommonUtils.md5(activity.pwdEdit.getText().toString().trim()));
				userObjc.put("phone", activity.phoneEdit.getText().toString().trim());
				userObjc.put("code", activity.codeEdit.getText().toString().trim());
				encrypt = CryptoUtil.getDES3Encrypt(
						(byte) 111, userObjc);
			}else{
				userObjc.put("old_password", CommonUtils.md5(activity.pwdEdit.getText().toString().trim()));
				userObjc.put("new_password", CommonUtils.md5(activity.pwdConfirmEdit.getText().toString().trim()));
				encrypt = CryptoUtil.getDES3Encrypt(
						(byte) 114, userObjc);
			}
			RequestPayload reqPl = new RequestPayload(encrypt);
			activity.errorMessage = WebServiceClient.getInstance().send(reqPl,
					"personPwd");

		} catch (Exception e) {
			// Errors are only logged, and errorMessage then keeps its earlier value.
			e.printStackTrace();
		}
	}
	
}
