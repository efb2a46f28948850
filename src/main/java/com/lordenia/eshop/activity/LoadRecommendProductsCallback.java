/*
 * Sends platform tag 0 and the app version name in the tzRecomProList request and stores the reply
 * in activity.recommendResponse. On result code 100 it turns each entry of post_product_list into
 * a ProductItem, then hands activity.productList to showRecommendProducts. No loading dialog or
 * error message is shown: an empty reply, another result code or a parse error leaves the screen
 * unchanged.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.text.TextUtils;

import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * 加载当前版本对应的推荐商品
 * 加载完成后初始化进行显示
 * */
final class LoadRecommendProductsCallback implements AsyncCallBackTask.Callback {

	private MyChatDetailsActivity activity;

	LoadRecommendProductsCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			json.put("platform_tag", 0);
			json.put("version", CommonUtils.getVersionName((Context) activity));

			byte[] buf = CryptoUtil.getDES3Encrypt(
					(byte) -11, json);
			RequestPayload request = new RequestPayload(buf);
			activity.recommendResponse = WebServiceClient.getInstance().send(
					request, "tzRecomProList");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onFinish() {
		try {
			if (TextUtils.isEmpty(activity.recommendResponse)) {
				return;
			}
			JSONObject json = new JSONObject(activity.recommendResponse);
			int resultCode = json.getInt("response_result");
			if (resultCode == 100) {
				JSONArray products = json.getJSONArray("post_product_list");
				JSONObject productJson;
				for (int i = 0; i < products.length(); i++) {
					productJson = products.getJSONObject(i);
					ProductItem product = new ProductItem(productJson);
					// Items are appended without clearing productList, so a second successful load
					// adds to the items of the first.
					activity.productList.add(product);
				}
				// Called once, after every entry is parsed. A parse error partway through skips
				// this call but keeps the items already added.
				MyChatDetailsActivity.showRecommendProducts(activity, activity.productList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
