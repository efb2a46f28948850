/*
 * Loads one page of the user's favorite products into PersonFavProductActivity as CarItem rows.
 * onPrepare shows a loading dialog when page 1 loads into an empty list. onStart sends the user id
 * with page and pagesize and keeps the reply in activity.pids, and onFinish parses
 * collect_product_list from it. Page 1 replaces the rows and later pages append; the adapter is
 * made once and then refreshed. Failures go through showLoadFailure with true, while an empty list
 * goes through it with false.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.adapter.FavoriteListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FavProductListCallback implements AsyncCallBackTask.Callback {
    private PersonFavProductActivity activity;

    FavProductListCallback(PersonFavProductActivity activity) {
        this.activity = activity;
    }

    /**
     * 子线程完成时触发该函数,用于处理异步返回的数据
     */
    @Override
    public void onFinish() {
        // finishRefresh runs before the reply is checked, so the refresh indicator stops on every
        // outcome.
        activity.finishRefresh();

        if (activity.viewHelper != null) {
            activity.viewHelper.dismiss();
        }

        if (TextUtils.isEmpty(activity.pids)) {
            PersonFavProductActivity.showLoadFailure(activity, true);
        } else {
            try {
                JSONObject object = new JSONObject(activity.pids);
                // A missing response_result reads as -100 and so counts as failure.
                if (object.optInt("response_result", -100) == 100) {
                    JSONArray favArray = object.getJSONArray("collect_product_list");

                    // 数量为0,则已经无数据
                    if (favArray.length() == 0) {
                        // This runs for an empty page at any page number, and the rows already
                        // shown stay as they were.
                        PersonFavProductActivity.showLoadFailure(activity, false);
                    } else {
                        // 如果是第一页,则将所有数据清空
                        if (activity.page == 1) {
                            // Clearing only after a non-empty page arrives keeps the old favorites
                            // on screen if a refresh returns none.
                            activity.favItems.clear();
                        }

                        for (int i = 0; i < favArray.length(); i++) {
                            JSONObject favObj = favArray.getJSONObject(i);
                            // Missing fields get the defaults given here, so an incomplete entry
                            // is still added rather than failing the whole page.
                            CarItem item = new CarItem(favObj.optInt("product_id", 0), favObj.optString("product_name", ""),
                                    favObj.optString("product_thumb_image", ""), favObj.optDouble("product_cost_price", 0));

                            activity.favItems.add(item);
                        }

                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            activity.adapter = new FavoriteListAdapter(activity, activity.favItems);
                            activity.listView.setAdapter(activity.adapter);
                        }
                    }
                } else {
                    PersonFavProductActivity.showLoadFailure(activity, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                PersonFavProductActivity.showLoadFailure(activity, true);
            }
        }
    }

    /**
     * 子线程完成之前触发该函数,用于函数初始化
     */
    @Override
    public void onPrepare() {
        if (activity.viewHelper == null) {
            activity.viewHelper = new MessageDialog(activity);
        }

        // Later pages, and refreshes over existing rows, load without the dialog.
        if (activity.page == 1 && activity.favItems.size() == 0) {
            activity.viewHelper.show();
        }
    }

    /**
     * 子线程启动时触发该函数,一般用于处理子线程的具体内容
     */
    @Override
    public void onStart() {
        try {
            JSONObject accountJson = new JSONObject();
            accountJson.put("account_id", AppStatus.user.getUser_id());
            accountJson.put("page", activity.page);
            accountJson.put("pagesize", activity.pageSize);

            byte[] bs = CryptoUtil.getDES3Encrypt((byte) 120, accountJson);
            RequestPayload accountPayload = new RequestPayload(bs);
            // The reply is kept in pids for onFinish to parse.
            activity.pids = WebServiceClient.getInstance().send(accountPayload, "productFavList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
