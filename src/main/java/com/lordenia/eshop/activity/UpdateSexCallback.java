/*
 * Saves one profile choice, either marriage state or sex depending on the activity's type, to the
 * server and then locally. onPrepare shows a loading dialog, and onStart sends the chosen value
 * under the matching key and keeps the reply in responseBody. On a result of 100, onFinish writes
 * the value to the stored login row and to AppStatus.user. It then returns the value to the caller
 * as the "data" extra with RESULT_OK and closes the screen. Any other outcome only shows a toast
 * and leaves the screen open.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateSexCallback implements AsyncCallBackTask.Callback {
	private UpdateSexActivity updateSexActivity;
	UpdateSexCallback(UpdateSexActivity updateSexActivity) {
		this.updateSexActivity = updateSexActivity;
	}

	@Override
	public void onFinish() {
		if (updateSexActivity.loadingDialog != null) {
			updateSexActivity.loadingDialog.dismiss();
		}
		
		// A null or empty reply is treated as a network failure.
		if (TextUtils.isEmpty(updateSexActivity.responseBody)) {
			updateSexActivity.showToast(updateSexActivity.getResources().getString(R.string.net_error));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(updateSexActivity.responseBody);
				// A missing result key reads as -100, so it leads to the service-error toast
				// instead of throwing.
				int response_result = jsonObject.optInt(
						"response_result", -100);
				if (response_result != 100) {
					updateSexActivity.showToast(updateSexActivity.getString(R.string.service_error_tip));
				} else {
					updateSexActivity.showToast(updateSexActivity.getString(R.string.set_success));
					AppDatabase dbHelper = AppDatabase.getInstance(updateSexActivity.getApplicationContext());
					try {
						// The database is closed on both the normal path and the exception path. A
						// failed local write does not stop the result from being returned below.
						dbHelper.openWritableDatabase();
						// Field 7 holds the marriage state, field 5 the sex of the stored login
						if (updateSexActivity.type.equals("marry")) {
							dbHelper.updateLoginField(7, updateSexActivity.selectedValue);
							AppStatus.user.setUser_marriage(updateSexActivity.selectedValue);
						} else if (updateSexActivity.type.equals("sex")) {
							dbHelper.updateLoginField(5, updateSexActivity.selectedValue);
							AppStatus.user.setUser_sex(updateSexActivity.selectedValue);
						}
						dbHelper.closeDatabase();
					} catch (Exception e) {
						dbHelper.closeDatabase();
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.putExtra("data", updateSexActivity.selectedValue);
					updateSexActivity.setResult(Activity.RESULT_OK, intent);
					updateSexActivity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				updateSexActivity.showToast(updateSexActivity.getString(R.string.data_error_tip));
			}
		}

	}

	@Override
	public void onPrepare() {
		if (updateSexActivity.loadingDialog == null) {
			updateSexActivity.loadingDialog = new MessageDialog(updateSexActivity);
		}
		updateSexActivity.loadingDialog.show();
	}

	@Override
	public void onStart() {
		JSONObject jsonObject ;
		RequestPayload payload;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("account_id", AppStatus.user.getUser_id() );
			// Any type other than "marry" or "sex" sends only account_id.
			if (updateSexActivity.type.equals("marry")) {
				jsonObject.put("marriage", updateSexActivity.selectedValue);
			} else if (updateSexActivity.type.equals("sex")) {
				jsonObject.put("gender", updateSexActivity.selectedValue);
			}
			
			byte[] body = CryptoUtil.getDES3Encrypt((byte) 0x7C, jsonObject);
			payload = new RequestPayload(body);
			updateSexActivity.responseBody = WebServiceClient.getInstance().send(payload, "userinfo");
	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
