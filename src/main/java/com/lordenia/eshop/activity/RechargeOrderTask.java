/*
 * Creates a recharge order for the option chosen in RechargeActivity and opens
 * RechargeOrderActivity to pay for it. onStart builds an order JSON from the logged-in user, the
 * selected price and product pid, the app version and the UMENG_CHANNEL metadata. It encrypts that
 * JSON, posts it as "postData" and leaves the raw reply in activity.payOrderId for onFinish. The
 * task reads selectedPrice and productPid, which RechargeListTask fills for its default choice,
 * plus selectedIndex.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class RechargeOrderTask implements AsyncCallBackTask.Callback {

    private RechargeActivity activity;

    RechargeOrderTask(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        try {
            //创建json
            JSONObject jsonObject = new JSONObject();
            // AppStatus.user must be set; otherwise this line throws, the catch below swallows the
            // exception, and payOrderId is left unchanged.
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            jsonObject.put("platform_tag", 0);
            jsonObject.put("price", activity.selectedPrice);
            jsonObject.put("version", CommonUtils.getVersionName(activity));
            jsonObject.put("channel", CryptoUtil.getMetaData(activity, "UMENG_CHANNEL"));
            jsonObject.put("order_type", 2);
            // order_detail is an array holding a single line: the selected product, with quantity
            // 1, at the selected price.
            JSONArray jsonArray=new JSONArray();
            JSONObject jsonArray2=new JSONObject();
            jsonArray2.put("product_id", activity.productPid);
            jsonArray2.put("product_number", 1);
            jsonArray2.put("product_price", activity.selectedPrice);
            jsonArray.put(jsonArray2);
            jsonObject.put("order_detail",jsonArray);
            byte[] es = CryptoUtil.getDES3Encrypt((byte) 90, jsonObject);
            RequestPayload requestPayload = new RequestPayload(es);
            activity.payOrderId = WebServiceClient.getInstance().send(requestPayload, "postData");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepare() {
        if (activity.payManager == null) {
            activity.payManager = new MessageDialog(activity);
        }
        activity.payManager.show();
    }

    @Override
    public void onFinish() {
        if (activity.payManager != null) {
            activity.payManager.dismiss();
        }
        if (TextUtils.isEmpty(activity.payOrderId)) {
            RechargeActivity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.payOrderId);
                int response_result = jsonObject.optInt("response_result", -100);

                // Any response_result other than 100, including the -100 default when the field is
                // missing, shows the data error toast.
                if (response_result != 100) {
                    RechargeActivity.showToast(activity.getString(R.string.data_error_tip));
                } else {
                    // getString throws when order_no is missing, which lands in the catch and
                    // shows the data error toast. order_id, by contrast, falls back to 0.
                    String order_no = jsonObject
                            .getString("order_no");
                    int order_id =jsonObject.optInt("order_id", 0);
                    // The item at selectedIndex supplies the coin figures shown on the order
                    // screen.
                    CarItem firstItem = activity.carItems
                            .get(activity.selectedIndex );
                    int selNum = firstItem.getSelNum();
                    int getCoin=0;
                    Intent intent=new Intent(activity, RechargeOrderActivity.class);
                    intent.putExtra("pkid", order_no);
                    intent.putExtra("order_id",order_id);
                    intent.putExtra("paySum", activity.selectedPrice);
                    // Coins granted are the selected amount plus the bonus: a selNum of 100 with a
                    // getIsrush of 20 gives a getCoin of 120.
                    getCoin =selNum + firstItem.getIsrush();
                    intent.putExtra("getCoin",getCoin);
                    // Request code 1 lets RechargeActivity receive the payment outcome when the
                    // order screen finishes.
                    activity.startActivityForResult(intent, 1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                RechargeActivity.showToast(activity.getString(R.string.data_error_tip));
            }
        }
    }
}
