/*
 * Fetches a coin product's image sets and feeds them to the detail screen. onPrepare shows the
 * activity's shared dialog, and onStart sends the product id and leaves the raw response in
 * pendingToken. onFinish parses that string and appends the advert and detail image URLs to the
 * product's two lists. It then builds the image pager and starts loading detail images from index
 * 0.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CoinProductDetailCallback implements AsyncCallBackTask.Callback {
	private CoinProductDetailActivity activity;

	CoinProductDetailCallback(CoinProductDetailActivity coinProductDetailActivity) {
		this.activity = coinProductDetailActivity;
	}

	@Override
	public final void onFinish() {
		if (this.activity.messageDialog != null) {
			this.activity.messageDialog.dismiss();
		}
		// No response text means the request failed in transport, so a network error toast is
		// shown.
		if (TextUtils.isEmpty(this.activity.pendingToken)) {
			this.activity.showToast(this.activity.getResources().getString(R.string.net_error));
			return;
		}
		try {
			JSONObject dataObj = new JSONObject(this.activity.pendingToken);
			// A result other than 100 shows the service error message. A response missing the
			// product object or either image array throws JSONException, which shows the data
			// error message instead.
			if (dataObj.optInt("response_result", -100) == 100) {
				JSONObject productObj = dataObj.getJSONObject("product");
				JSONArray array_advert = productObj.getJSONArray("adverImgSet");
				for (int i = 0; i < array_advert.length(); i++) {
					// URLs are appended to the existing list, not swapped in. An entry with no
					// "image" key adds an empty string.
					this.activity.product.getIconList_info().add(array_advert.getJSONObject(i).optString("image", ""));
				}
				JSONArray array_detail = productObj.getJSONArray("detailImgSet");
				for (int i2 = 0; i2 < array_detail.length(); i2++) {
					this.activity.product.getIconList_detail().add(array_detail.getJSONObject(i2).optString("image", ""));
				}
				// The pager is built only after the advert URLs have been added, so it starts with
				// the full set.
				CoinProductDetailActivity.initImagePager(this.activity);
				// Detail images load one at a time starting at 0, and only if there is at least
				// one. ImageLoadProgressListener then moves the chain on to each next index.
				if (this.activity.product.getIconList_detail().size() > 0) {
					CoinProductDetailActivity.showDetailImage(this.activity, 0);
					return;
				}
				return;
			}
			this.activity.showToast(this.activity.getString(R.string.service_error_tip));
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.showToast(this.activity.getString(R.string.data_error_tip));
		}
	}

	@Override
	public final void onPrepare() {
		if (this.activity.messageDialog == null) {
			this.activity.messageDialog = new MessageDialog(this.activity);
		}
		this.activity.messageDialog.show();
	}

	@Override
	public final void onStart() {
		try {
			JSONObject paramsMaps = new JSONObject();
			paramsMaps.put("product_id", this.activity.product.getPid());
			RequestPayload payLoad = new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 125, paramsMaps));
			this.activity.pendingToken = WebServiceClient.getInstance().send(payLoad, "productCoinItem");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
