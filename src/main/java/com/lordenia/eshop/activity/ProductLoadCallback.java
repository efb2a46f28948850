/*
 * One class serves two screens, chosen by which constructor was used: exactly one of listActivity
 * and detailsActivity is non-null, and every callback branches on listActivity. onStart stores the
 * raw reply in response, and onFinish parses it for that screen. For the list, page 1 replaces the
 * products and later pages append to them. The adapter is built on the first data and only
 * notified after that. For details, the parsed product replaces activity.product and its info view
 * is shown.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.entity.ProductItemDetails;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads products for one of two screens. For ProductActivity: one page of the list
 * (I 0x52 {type_id, adv_id, sort, price_order, page, pagesize} → product_list).
 * For ProductDetailsActivity: one product (I 0x50 {product_id} → product).
 */
final class ProductLoadCallback implements AsyncCallBackTask.Callback {
	/**
	 * Set only by the list constructor; a null value here selects the details path everywhere.
	 */
	private ProductActivity listActivity;
	private ProductDetailsActivity detailsActivity;
	private String response;

	ProductLoadCallback(ProductActivity activity) {
		this.listActivity = activity;
	}

	ProductLoadCallback(ProductDetailsActivity activity) {
		this.detailsActivity = activity;
	}

	@Override
	public void onPrepare() {
		if (listActivity != null) {
			if (listActivity.apiClient == null) listActivity.apiClient = new MessageDialog(listActivity);
			// Only the first page of an empty list blocks with the dialog.
			if (listActivity.page == 1 && listActivity.products.size() == 0) {
				listActivity.apiClient.show();
			}
		} else {
			// The details screen always blocks with its dialog, unlike the list.
			if (detailsActivity.messageDialog == null) {
				detailsActivity.messageDialog = new MessageDialog(detailsActivity);
			}
			detailsActivity.messageDialog.show();
		}
	}

	@Override
	public void onStart() {
		try {
			JSONObject obj = new JSONObject();
			byte command;
			// The list request carries the current filters and paging; the details request only
			// the product id.
			if (listActivity != null) {
				obj.put("type_id", listActivity.typeId);
				obj.put("adv_id", listActivity.advId);
				obj.put("sort", listActivity.sortType);
				obj.put("price_order", listActivity.priceOrder);
				obj.put("page", listActivity.page);
				obj.put("pagesize", listActivity.pageSize);
				command = (byte) 0x52;
			} else {
				obj.put("product_id", detailsActivity.productId);
				command = (byte) 0x50;
			}
			// Exceptions are only printed, so response stays null and onFinish reports a failure.
			response = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt(command, obj)), "product");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		if (listActivity != null) {
			finishList();
		} else {
			finishDetails();
		}
	}

	private void finishList() {
		ProductActivity activity = listActivity;
		// The dialog and both refresh headers are reset before parsing, so they close on every
		// outcome.
		if (activity.apiClient != null) activity.apiClient.dismiss();
		activity.gridRefreshView.resetHeader();
		activity.listRefreshView.resetHeader();
		try {
			// A null or empty response is parsed as "{}", so it fails on the result check rather
			// than by throwing.
			JSONObject result = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response);
			if (result.optInt("response_result", -100) != 100) {
				// A failed result or a parse error calls showLoadFailure(true); an empty or
				// missing product_list calls it with false.
				activity.showLoadFailure(true);
				return;
			}
			JSONArray objs = result.optJSONArray("product_list");
			// On a later page an empty list still calls showLoadFailure(false) but leaves the
			// products already loaded in place.
			if (objs == null || objs.length() == 0) {
				activity.showLoadFailure(false);
				return;
			}
			activity.noDataLayout.setVisibility(View.GONE);
			// Page 1 replaces the list and later pages append to it.
			if (activity.page == 1) activity.products.clear();
			for (int i = 0; i < objs.length(); i++) {
				activity.products.add(new ProductItem(objs.getJSONObject(i)));
			}
			// The adapter is created on the first successful load and only notified after that.
			if (activity.productAdapter == null) {
				activity.setupAdapter();
			} else {
				activity.productAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadFailure(true);
		}
	}

	private void finishDetails() {
		ProductDetailsActivity activity = detailsActivity;
		if (activity.messageDialog != null) activity.messageDialog.dismiss();
		try {
			JSONObject result = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response);
			JSONObject productObj = result.optJSONObject("product");
			// Both a non-100 result and a missing product object show the error view.
			if (result.optInt("response_result", -100) != 100 || productObj == null) {
				ProductDetailsActivity.showErrorView(activity, true);
				return;
			}
			activity.product = new ProductItemDetails(productObj);
			// The flash price held by the activity replaces price_rush from the server.
			activity.product.setPrice_rush(activity.flashPrice);
			ProductDetailsActivity.showErrorView(activity, false);
			ProductDetailsActivity.showProductInfo(activity);
		} catch (JSONException e) {
			e.printStackTrace();
			ProductDetailsActivity.showErrorView(activity, true);
		}
	}
}
