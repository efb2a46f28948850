/*
 * Fetches the user's favourite products once and stores their ids in AppStatus.favProductIds.
 * onStart stores the raw response in a field and onFinish parses it. If the current product turns
 * out to be a favourite, onFinish switches the icon to the favourited image. No dialog is shown,
 * so the check runs without blocking the screen.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 查询收藏状态：取用户的收藏商品（I 0x78 {account_id, page 1, pagesize}，与收藏夹同一请求），
 * 记入 AppStatus.favProductIds（之后本地判断），本商品已收藏则显示已收藏图标
 */
final class FavStateCallback implements AsyncCallBackTask.Callback {
    private ProductDetailsActivity activity;
    private String response;

    FavStateCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("account_id", AppStatus.user.getUser_id());
            obj.put("page", 1);
            // Page 1 with a page size of 1000 fetches everything in one call, so at most 1000 ids
            // can end up in the set.
            obj.put("pagesize", 1000);
            response = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 120, obj)), "productFavList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        try {
            // A null or malformed response throws here and is only printed, leaving favProductIds
            // and the icon unchanged.
            JSONObject result = new JSONObject(response);
            // A missing response_result defaults to -100, so anything other than an explicit 100
            // returns silently.
            if (result.optInt("response_result", -100) != 100) {
                return;
            }
            JSONArray list = result.getJSONArray("collect_product_list");
            Set<Integer> ids = new HashSet<Integer>();
            for (int i = 0; i < list.length(); i++) {
                // An entry without product_id adds 0, and repeated ids collapse because the ids go
                // into a set.
                ids.add(list.getJSONObject(i).optInt("product_id", 0));
            }
            // The whole set is replaced, not merged with earlier entries.
            AppStatus.favProductIds = ids;
            // This path only ever sets the favourited icon; it never clears it.
            if (CryptoUtil.isFav(activity.productId)) {
                activity.favImage.setImageResource(R.drawable.pro_detail_faved);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
