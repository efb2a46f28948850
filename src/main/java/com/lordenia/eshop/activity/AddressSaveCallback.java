/*
 * Saves a new or edited delivery address from the edit screen's fields. onStart gathers the form
 * values and the chosen province, city and area maps into one encrypted request. The reply reaches
 * onFinish through the activity's errorMessage field. On success onFinish sets RESULT_OK and
 * closes the screen; on a service error it shows the server's error_msg, falling back to the
 * generic data error text.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存收货地址（I 0x46 {account_id, address_id（新增为 0）, contact, phone, province/city/area 的 id 与名称, detail}），
 * 成功后返回 RESULT_OK 并关闭
 */
final class AddressSaveCallback implements AsyncCallBackTask.Callback {
	private AddressEditActivity activity;

	AddressSaveCallback(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepare() {
		if (activity.addressApi == null) {
			activity.addressApi = new MessageDialog(activity);
		}
		activity.addressApi.show();
	}

	@Override
	public void onStart() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("account_id", AppStatus.user.getUser_id());
			// A null address means the screen is adding a new address, so 0 is sent as the id.
			obj.put("address_id", activity.address == null ? 0 : activity.address.getAddress_id());
			// Text fields are trimmed, so leading and trailing spaces are not sent.
			obj.put("contact", activity.contactEdit.getText().toString().trim());
			obj.put("phone", activity.phoneEdit.getText().toString().trim());
			// province and city are read without null checks, so both must be chosen before this
			// runs. Otherwise the exception is caught below and no request is sent.
			obj.put("province_id", activity.province.get("id"));
			obj.put("province_name", activity.province.get("name"));
			obj.put("city_id", activity.city.get("id"));
			obj.put("city_name", activity.city.get("name"));
			// The area is optional: when none is chosen, id 0 and an empty name are sent.
			obj.put("area_id", activity.area == null ? 0 : activity.area.get("id"));
			obj.put("area_name", activity.area == null ? "" : activity.area.get("name"));
			obj.put("detail", activity.detailEdit.getText().toString().trim());
			activity.errorMessage = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x46, obj)), "addressSave");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		if (activity.addressApi != null) {
			activity.addressApi.dismiss();
		}
		if (TextUtils.isEmpty(activity.errorMessage)) {
			activity.showToast(activity.getString(R.string.net_error));
			return;
		}
		try {
			JSONObject result = new JSONObject(activity.errorMessage);
			if (result.optInt("response_result", -100) != 100) {
				// optString falls back to the local data error text when the reply carries no
				// error_msg.
				activity.showToast(result.optString("error_msg", activity.getString(R.string.data_error_tip)));
			} else {
				activity.showToast("保存成功");
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showToast(activity.getString(R.string.data_error_tip));
		}
	}
}
