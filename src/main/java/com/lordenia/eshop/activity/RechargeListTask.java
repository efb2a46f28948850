/*
 * Loads the list of coin recharge options for RechargeActivity through the AsyncCallBackTask
 * callback methods. onPrepare shows a shared MessageDialog, and onStart sends an encrypted
 * "coinList" request and stores the raw reply in activity.payOrderId. onFinish parses that reply
 * into CarItem entries for the grid. The third entry becomes the default selection, and its pid,
 * order detail id and price are copied onto the activity for the later order request.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.RechargeAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class RechargeListTask implements AsyncCallBackTask.Callback {

    private RechargeActivity activity;

    RechargeListTask(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        try {
            //创建json
            JSONObject jsonObject = new JSONObject();
            // The request body carries only one field, buy_type, set to 3.
            jsonObject.put("buy_type", 3);
            byte[] es = CryptoUtil.getDES3Encrypt((byte) -59, jsonObject);
            RequestPayload requestPayload = new RequestPayload(es);
            // The raw reply is kept on the activity so onFinish can read it. If building or
            // sending throws, the field keeps whatever value it held before.
            activity.payOrderId = WebServiceClient.getInstance().send(requestPayload, "coinList");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepare() {
        // The dialog is created once on the activity and reused by later calls.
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
        // A null or empty reply is reported as a network error.
        if (TextUtils.isEmpty(activity.payOrderId)) {
            RechargeActivity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.payOrderId);
                // A missing response_result defaults to -100, so only an explicit 100 counts as
                // success.
                int response_result = jsonObject.optInt("response_result", -100);
                if (response_result != 100) {
                    RechargeActivity.showToast(activity.getString(R.string.service_error_tip));
                } else {
                    JSONArray jsonArray = jsonObject
                            .optJSONArray("pay_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int exchange_id =jsonArray.getJSONObject(i).optInt("id", 0);
                        int exchange_rate=jsonArray.getJSONObject(i).optInt("gold", 0);
                        int give_gold = jsonArray.getJSONObject(i).optInt("give_gold", 0);
                        double price=jsonArray.getJSONObject(i).optDouble("price", 0);
                        int productId=jsonArray.getJSONObject(i).optInt("productId", 0);
                        CarItem item = new CarItem(exchange_id, exchange_rate, give_gold,price,productId);
                        // Index 2 is preselected. With five items, the third one, priced for
                        // example at 30.0, has its pid, order detail id and price copied to the
                        // activity and is marked selected. With fewer than three items, nothing is
                        // selected here.
                        if (i == 2) {
                            activity.productPid=item.getPid();
                            activity.orderDetailId=item.getOrder_detail_id();
                            activity.selectedPrice = item.getPrice();
                            RechargeActivity.resetSelectedIndex(activity, 2);
                            item.setSelect(true);
                        }

                        activity.carItems.add(item);
                    }
                    // A new adapter is built over carItems once every entry has been added, and it
                    // is attached to the grid.
                    activity.menuAdapter = new RechargeAdapter(activity,
                            activity.carItems);
                    activity.gridView.setAdapter(activity.menuAdapter);

                }
            }catch (JSONException e) {
                e.printStackTrace();
                RechargeActivity.showToast(activity.getString(R.string.data_error_tip));
            }
        }
    }
}
