/*
 * Loads the user's delivery addresses into the address management screen. The reply travels from
 * onStart to onFinish through the activity's message field. onFinish rebuilds the activity's
 * addresses list and passes each default address to storeAddress. The adapter is created on the
 * first successful load and only notified on later ones, because it wraps that same list. Failures
 * call showEmptyView(true), while a successful reply with no addresses calls showEmptyView(false).
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.adapter.AddressListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表（I 0x45 {account_id} → address_list，默认地址 isdefault 1 排在首位），默认地址写入本地数据库
 */
final class AddressLoadCallback implements AsyncCallBackTask.Callback {
	private AddressManageActivity activity;

	AddressLoadCallback(AddressManageActivity activity) {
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
			activity.message = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x45, obj)), "addressList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		if (activity.addressApi != null) {
			activity.addressApi.dismiss();
		}
		if (TextUtils.isEmpty(activity.message)) {
			activity.showEmptyView(true);
			return;
		}
		try {
			JSONObject result = new JSONObject(activity.message);
			if (result.optInt("response_result", -100) != 100) {
				activity.showEmptyView(true);
				return;
			}
			JSONArray list = result.optJSONArray("address_list");
			activity.addresses.clear();
			for (int i = 0; list != null && i < list.length(); i++) {
				ItemAddress address = new ItemAddress(list.getJSONObject(i));
				// The isdefault flag is read from the raw entry and defaults to 0 when absent.
				address.setIsdefault(list.getJSONObject(i).optInt("isdefault", 0));
				// Each entry flagged 1 is passed to storeAddress before it is added to the list.
				if (address.getIsdefault() == 1) {
					activity.storeAddress(address);
				}
				activity.addresses.add(address);
			}
			// An empty address list is told apart from a failure by passing false instead of true.
			if (activity.addresses.size() == 0) {
				activity.showEmptyView(false);
				return;
			}
			// The list is shown and the empty view hidden only once at least one address has been
			// parsed.
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			if (activity.adapter == null) {
				activity.adapter = new AddressListAdapter(activity, activity.addresses);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showEmptyView(true);
		}
	}
}
