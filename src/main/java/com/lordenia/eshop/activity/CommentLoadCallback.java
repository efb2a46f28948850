/*
 * Loads one page of product reviews into the review list screen. The page number and page size
 * come from the activity. The reply is kept in this object's response field between onStart and
 * onFinish. Page 1 replaces the comments list and later pages append to it. The adapter is built
 * once and then only notified of changes.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.adapter.ProductCommentListAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论一页（I 0x56 {product_id, page, pagesize} → review_list），第1页替换列表，后续页追加
 */
final class CommentLoadCallback implements AsyncCallBackTask.Callback {
	private ProductCommentListActivity activity;
	private String response;

	CommentLoadCallback(ProductCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepare() {
		if (activity.apiClient == null) {
			activity.apiClient = new MessageDialog(activity);
		}
		// The progress dialog appears only for a first load into an empty list, so reloads and
		// later pages load without it.
		if (activity.page == 1 && activity.comments.size() == 0) {
			activity.apiClient.show();
		}
	}

	@Override
	public void onStart() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("product_id", activity.productId);
			obj.put("page", activity.page);
			obj.put("pagesize", activity.pageSize);
			response = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x56, obj)), "productComment");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		if (activity.apiClient != null) {
			activity.apiClient.dismiss();
		}
		// The refresh header is reset on every outcome, before any early return.
		activity.refreshView.resetHeader();
		if (TextUtils.isEmpty(response)) {
			activity.showLoadFailure(true);
			return;
		}
		try {
			JSONObject result = new JSONObject(response);
			if (result.optInt("response_result", -100) != 100) {
				activity.showLoadFailure(true);
				return;
			}
			JSONArray list = result.optJSONArray("review_list");
			// An empty or missing review_list calls showLoadFailure(false), unlike the true passed
			// for network, service and parse failures.
			if (list == null || list.length() == 0) {
				activity.showLoadFailure(false);
				return;
			}
			activity.noDataLayout.setVisibility(View.GONE);
			// The list is cleared only after valid data has arrived, so a failed reload of page 1
			// keeps the old reviews.
			if (activity.page == 1) {
				activity.comments.clear();
			}
			for (int i = 0; i < list.length(); i++) {
				activity.comments.add(new ChatListItem(list.getJSONObject(i), 1));
			}
			if (activity.adapter == null) {
				activity.adapter = new ProductCommentListAdapter(activity, activity.comments);
				activity.listView.setAdapter(activity.adapter);
				// The item click listener is attached together with the adapter, so it is set only
				// once.
				activity.listView.setOnItemClickListener(activity);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadFailure(true);
		}
	}
}
