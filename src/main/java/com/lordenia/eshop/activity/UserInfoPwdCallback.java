/*
 * Sets or changes the account password. onPrepare disables the confirm button and shows a loading
 * dialog. onStart sends the MD5 of the new password, plus the MD5 of the old one when changing it,
 * and keeps the reply in responseBody. onFinish re-enables the button and handles the result. On
 * success the same MD5 is stored in AppStatus.user and in the local login row, and the screen
 * finishes with RESULT_OK. On failure a toast chosen from the server's error code is shown.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoPwdCallback implements AsyncCallBackTask.Callback {
	private UserInfoPwdActivity userInfoPwdActivity;
	UserInfoPwdCallback(UserInfoPwdActivity userInfoPwdActivity) {
		this.userInfoPwdActivity = userInfoPwdActivity;
	}
	@Override
	public void onFinish() {
		if (userInfoPwdActivity.loadingDialog != null) {
			userInfoPwdActivity.loadingDialog.dismiss();
		}
		// The button is re-enabled before any check, so the user can try again after every
		// outcome.
		userInfoPwdActivity.confirmButton.setClickable(true);
		if (TextUtils.isEmpty(userInfoPwdActivity.responseBody)) {
			userInfoPwdActivity.showToast(userInfoPwdActivity.getResources()
					.getString(R.string.net_error));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(
						userInfoPwdActivity.responseBody);
				int response_result = jsonObject
						.getInt("response_result");
				if (response_result == 100) {
					// The hash is computed again from the current text of the input field rather
					// than taken from the request.
					AppStatus.user
							.setUser_password(CommonUtils
									.md5(userInfoPwdActivity.passwordInput.getText()
											.toString().trim()));
					AppDatabase dbHelper = AppDatabase
							.getInstance(userInfoPwdActivity.getApplicationContext());
					try {
						dbHelper.openWritableDatabase();
						// Field 1 holds the password of the stored login
						dbHelper.updateLoginField(1,
								AppStatus.user.getUser_password());
						// A failed local write is only printed, and the screen still finishes with
						// RESULT_OK.
						dbHelper.closeDatabase();
					} catch (Exception e) {
						dbHelper.closeDatabase();
						e.printStackTrace();
					}
					userInfoPwdActivity.setResult(Activity.RESULT_OK);
					userInfoPwdActivity.finish();
				} else {
					// -6014 and -6015 get their own messages and any other code gets the generic
					// service error. A missing error code throws and shows the data-error toast.
					int code = jsonObject.getInt("response_error_code");
					switch (code) {
					case -6014:
						userInfoPwdActivity.showToast(userInfoPwdActivity
								.getString(R.string.pwd_input_erro_oldpwd));
						break;
					case -6015:
						userInfoPwdActivity.showToast(userInfoPwdActivity
								.getString(R.string.pwd_old_pwd_not_empty));
						break;
					default:
						userInfoPwdActivity.showToast(userInfoPwdActivity
								.getString(R.string.service_error_tip));
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				userInfoPwdActivity.showToast(userInfoPwdActivity
						.getString(R.string.data_error_tip));
			}
		}
	}
	@Override
	public void onPrepare() {
		if (userInfoPwdActivity.loadingDialog == null) {
			userInfoPwdActivity.loadingDialog = new MessageDialog(
					userInfoPwdActivity);
		}
		userInfoPwdActivity.confirmButton.setClickable(false);
		userInfoPwdActivity.loadingDialog.show();
	}
	@Override
	public void onStart() {
		try {
			JSONObject jsonObject = new JSONObject();
			byte[] body = null;
			RequestPayload payload = null;
			// Mode 1 sets a first password; otherwise the old password is sent along
			if (userInfoPwdActivity.mode == 1) {
				jsonObject.put("account_id", AppStatus.user.getUser_id());
				jsonObject.put(
						"password",
						CommonUtils.md5(userInfoPwdActivity.passwordInput.getText()
								.toString().trim()));
				// Both modes send the same platform_tag and app version. They differ only in the
				// extra old_password field and in the leading byte passed to getDES3Encrypt.
				jsonObject.put("platform_tag", 0);
				jsonObject.put("version",
						CommonUtils.getVersionName(userInfoPwdActivity));

				body = CryptoUtil.getDES3Encrypt((byte) 0x7C, jsonObject);
				payload = new RequestPayload(body);
			} else {
				jsonObject.put("account_id", AppStatus.user.getUser_id());
				jsonObject.put(
						"old_password",
						CommonUtils.md5(userInfoPwdActivity.oldPasswordInput
								.getText().toString().trim()));
				jsonObject.put(
						"password",
						CommonUtils.md5(userInfoPwdActivity.passwordInput.getText()
								.toString().trim()));
				jsonObject.put("platform_tag", 0);
				jsonObject.put("version",
						CommonUtils.getVersionName(userInfoPwdActivity));

				body = CryptoUtil.getDES3Encrypt((byte) 0xF0, jsonObject);
				payload = new RequestPayload(body);
			}
			userInfoPwdActivity.responseBody = WebServiceClient.getInstance()
					.send(payload, "password_set");
		} catch (Exception e) {
			// The exception is only printed, so responseBody keeps its previous value when
			// onFinish reads it.
			e.printStackTrace();
		}
	}
}
