/*
 * Runs a product page request in three steps on AsyncCallBackTask. onPrepare shows the loading
 * dialog only for a first load into an empty list. onStart builds the JSON request and stores the
 * reply in extraText. onFinish parses the reply and updates products, the grid adapter and the
 * empty view. Errors go to handleEmptyResult with true and empty pages with false, while page and
 * pageSize belong to the activity.
 */
package com.lordenia.eshop.activity_av;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.ProductListAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of the host's shop (I 0x52 {lvbroom_id, page, pagesize} → product_list); page 1
 * replaces the list, later pages append. The raw reply goes through activity.extraText.
 */
final class ProductListCallback implements AsyncCallBackTask.Callback {

	private HostProductActivity activity;

	ProductListCallback(HostProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepare() {
		// Created once and reused, so onFinish can always dismiss it.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new MessageDialog(activity);
		}
		// Later pages, and refreshes of a list that already has items, load without the blocking
		// dialog.
		if (activity.page == 1 && activity.products.size() == 0) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onStart() {
		// Cleared first, so a failed request leaves null and onFinish treats it as an error
		// instead of reusing the previous reply.
		activity.extraText = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("lvbroom_id", activity.qavId);
			obj.put("page", activity.page);
			obj.put("pagesize", activity.pageSize);
			activity.extraText = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x52, obj)), "product");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
		activity.pullRefreshView.resetHeader();
		// A null or empty reply counts as an error.
		if (TextUtils.isEmpty(activity.extraText)) {
			HostProductActivity.handleEmptyResult(activity, true);
			return;
		}
		try {
			JSONObject result = new JSONObject(activity.extraText);
			JSONArray array = result.optJSONArray("product_list");
			// Example: {"response_result":100,"product_list":[]} is the empty case. A missing
			// response_result defaults to -100 and counts as an error, as does a missing list.
			if (result.optInt("response_result", -100) != 100 || array == null) {
				HostProductActivity.handleEmptyResult(activity, true);
			} else if (array.length() == 0) {
				HostProductActivity.handleEmptyResult(activity, false);
			} else {
				// The list is cleared only once data has arrived, so a failed page 1 keeps the old
				// items visible.
				if (activity.page == 1) {
					activity.products.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					activity.products.add(new ProductItem(array.getJSONObject(i)));
				}
				activity.noDataLayout.setVisibility(android.view.View.GONE);
				// The adapter is built on the first successful load over the shared products list;
				// later loads only notify it.
				if (activity.adapter == null) {
					activity.adapter = new ProductListAdapter(activity, activity.products, false);
					activity.gridView.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			HostProductActivity.handleEmptyResult(activity, true);
		}
	}
}
