/*
 * Runs one page of a product search through the three AsyncCallBackTask callbacks, and
 * SearchResultActivity holds all the state they share. onPrepare may show a loading dialog.
 * onStart builds a JSON request from searchChars, page and pageSize, encrypts it, sends it to the
 * search service and stores the raw reply in lastKeyword. onFinish depends on that field: it
 * parses the reply into ProductItem entries and feeds the grid adapter. Each failure, whether an
 * empty reply, a bad code or bad JSON, goes through SearchResultActivity.onLoadFailed.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.ProductListAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class SearchProductCallback implements AsyncCallBackTask.Callback {
	private SearchResultActivity activity;
	
	SearchProductCallback(SearchResultActivity searchResultActivity) {
		super();
		this.activity = searchResultActivity;
	}

	@Override
	public void onPrepare() {
		if(activity.loadingDialog == null) activity.loadingDialog = new MessageDialog(activity);
		// The dialog appears only when nothing is on screen yet, that is, on page 1 with an empty
		// product list.
		if(activity.page == 1
				&& activity.products.size() == 0) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onFinish() {
		if(activity.loadingDialog != null) activity.loadingDialog.dismiss();
		activity.refreshView.resetHeader();
		activity.refreshView.resetFooter();
		
		// A null or empty reply, as left when onStart's request throws, is reported with
		// onLoadFailed(activity, true).
		if(TextUtils.isEmpty(activity.lastKeyword)) {
			SearchResultActivity.onLoadFailed(activity, true);
		}else {
			try {
				JSONObject result = new JSONObject(activity.lastKeyword);
				// A missing response_result reads as -100, which is not 100 and so takes the
				// failure branch.
				int code = result.optInt("response_result", -100);
				
				if(code == 100) {
					JSONArray objs = new JSONArray(result.optString("product_list"));
					
					// A successful reply with an empty product_list calls onLoadFailed with false
					// rather than true.
					if(objs.length() == 0) {
						SearchResultActivity.onLoadFailed(activity, false);
					}else {
						// Page 1 replaces the list, while later pages append: page 2's items go
						// after page 1's.
						if(activity.page == 1) activity.products.clear();
						for(int i = 0; i < objs.length(); i++) {
							ProductItem item = new ProductItem(objs.getJSONObject(i));
							activity.products.add(item);
						}
						
						// The adapter is created and attached to the grid on the first successful
						// load and is only notified after that.
						if(activity.adapter != null) {
							activity.adapter.notifyDataSetChanged();
						}else{
							activity.adapter = new ProductListAdapter(activity, activity.products, false);
							activity.gridView.setAdapter(activity.adapter);
						}
					}
				}else {
					SearchResultActivity.onLoadFailed(activity, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				SearchResultActivity.onLoadFailed(activity, true);
			}
		}
	}

	@Override
	public void onStart() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("key", activity.searchChars);
			obj.put("page", activity.page);
			obj.put("pagesize", activity.pageSize);
			
			byte[] pack = CryptoUtil.getDES3Encrypt((byte) 83, obj);
			RequestPayload payload = new RequestPayload(pack);
			
			WebServiceClient client = WebServiceClient.getInstance();
			// The raw reply is kept on the activity for onFinish to parse. If an exception is
			// thrown, it is cleared.
			activity.lastKeyword = client.send(payload, "search");
		} catch (Exception e ) {
			e.printStackTrace();
			activity.lastKeyword = null;
		}
	}
}
