/*
 * Toggles the favourite state of the product on the details screen. onPrepare decides once whether
 * this is a cancel, from the current favourite state, and shows the wait dialog. onStart sends
 * either the cancel or the add request based on that decision. onFinish reads the stored response,
 * updates the shared id set and the icon, and shows a toast.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏按钮：已收藏时取消（I 0x77 {account_id, product_ids}，与收藏夹的取消收藏相同），
 * 否则收藏（I 0x76 {account_id, product_id}）。成功后同步 AppStatus.favProductIds 和图标。
 */
final class FavToggleCallback implements AsyncCallBackTask.Callback {
    private ProductDetailsActivity activity;
    /**
     * Fixed in onPrepare so that onStart and onFinish agree on the action even if the favourite
     * state changes in between.
     */
    private boolean cancel;
    private String response;

    FavToggleCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        cancel = CryptoUtil.isFav(activity.productId);
        if (activity.messageDialog == null) {
            activity.messageDialog = new MessageDialog(activity);
        }
        activity.messageDialog.show();
    }

    @Override
    public void onStart() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("account_id", AppStatus.user.getUser_id());
            if (cancel) {
                // The cancel request takes product_ids as a string, e.g. 57 becomes "57", while
                // the add request takes a single numeric product_id.
                obj.put("product_ids", "" + activity.productId);
            } else {
                obj.put("product_id", activity.productId);
            }
            response = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt(cancel ? (byte) 0x77 : (byte) 0x76, obj)), "productFav");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (activity.messageDialog != null) {
            activity.messageDialog.dismiss();
        }
        // Both a null and an empty response show the network error.
        if (TextUtils.isEmpty(response)) {
            activity.showToast(activity.getString(R.string.net_error));
            return;
        }
        try {
            JSONObject result = new JSONObject(response);
            // A missing response_result defaults to -100 and is reported as a service error.
            if (result.optInt("response_result", -100) != 100) {
                activity.showToast(activity.getString(R.string.service_error_tip));
                return;
            }
            if (cancel) {
                CryptoUtil.deleteFav(activity.productId);
                // Clearing the drawable removes the favourited mark.
                activity.favImage.setImageDrawable(null);
                activity.showToast("已取消收藏");
            } else {
                // If the favourites query has not filled the set yet, the new id is not recorded
                // locally; only the icon and toast change.
                if (AppStatus.favProductIds != null) {
                    AppStatus.favProductIds.add(activity.productId);
                }
                activity.favImage.setImageResource(R.drawable.pro_detail_faved);
                activity.showToast("收藏成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.data_error_tip));
        }
    }
}
