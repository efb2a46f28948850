/*
 * AsyncCallBackTask callback that fetches the limited-buy product list and shows it in
 * LimitBuyingActivity. onStart sends a fixed request and keeps the raw reply in
 * activity.pageTitle, and onFinish parses it. On success onFinish fills activity.items with
 * ProductRushItem entries; otherwise it calls showLoadFailure. A failed request or a bad reply
 * passes true to showLoadFailure, while a good reply with no products passes false. Each
 * successful load replaces the whole list.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.adapter.ProductRushAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductRushItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LimitBuyingCallback implements AsyncCallBackTask.Callback {
    private LimitBuyingActivity activity;

    LimitBuyingCallback(LimitBuyingActivity limitBuyingActivity) {
        activity = limitBuyingActivity;
    }

    @Override
    public final void onPrepare() {
        if (activity.dialog == null) {
            activity.dialog = new MessageDialog(activity);
        }
        // The dialog is shown only while nothing is listed yet, so pull-to-refresh over existing
        // items does not block the screen.
        if (activity.items.size() == 0) {
            activity.dialog.show();
        }
    }

    @Override
    public final void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            // No paging state is kept, so every load asks for page 1 with 30 items.
            jsonObject.put("page", 1);
            jsonObject.put("pagesize", 30);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 78, jsonObject);
            RequestPayload payload = new RequestPayload(data);
            activity.pageTitle = WebServiceClient.getInstance().send(
                    payload, "limitbuy");
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that onFinish sees an empty reply and reports a failure instead of reusing
            // an older response.
            activity.pageTitle = null;
        }
    }

    @Override
    public final void onFinish() {
        if (activity.dialog != null) activity.dialog.dismiss();
        activity.refreshView.resetHeader();
        if (TextUtils.isEmpty(activity.pageTitle)) {
            LimitBuyingActivity.showLoadFailure(activity, true);
        } else {
            try {
                JSONObject res = new JSONObject(activity.pageTitle);
                // A missing response_result defaults to -100, so only an explicit 100 passes.
                if (res.optInt("response_result", -100) != 100) {
                    LimitBuyingActivity.showLoadFailure(activity, true);
                } else {
                    // When product_list is missing, optString returns an empty string, which makes
                    // the JSONArray constructor throw. That lands in the catch and calls
                    // showLoadFailure with true.
                    JSONArray products = new JSONArray(res.optString("product_list"));
                    if (products.length() == 0) {
                        LimitBuyingActivity.showLoadFailure(activity, false);
                    } else {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.emptyLayout.setVisibility(View.GONE);
                        // The old items are cleared only once a non-empty list has arrived, so an
                        // empty or failed reply does not wipe out what is shown.
                        activity.items.clear();
                        for (int i = 0; i < products.length(); i++) {
                            ProductRushItem item = new ProductRushItem(products.getJSONObject(i));
                            activity.items.add(item);
                        }
                        // The adapter is created once and bound to listView; later loads only
                        // notify it, because it holds the same items list.
                        if (activity.adapter == null) {
                            activity.adapter = new ProductRushAdapter(activity, activity.items);
                            activity.listView.setAdapter(activity.adapter);
                        } else {
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LimitBuyingActivity.showLoadFailure(activity, true);
            }
        }
    }
}
