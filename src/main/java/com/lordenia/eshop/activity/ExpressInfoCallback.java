/*
 * Loads the shipping details for one order and fills the express screen. onPrepare shows the
 * activity's loading dialog and creates it on first use. onStart sends the encrypted order_id
 * request and stores the raw reply in the activity's trackingNumber field. onFinish hides the
 * dialog and parses that field. A successful reply sets the carrier name and number and, when
 * detail entries exist, binds them to the list through ExpressDetailAdapter; every other outcome
 * calls ExpressActivity.showEmptyView with true or with false.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.ExpressDetailAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ExpressDetailItem;
import com.lordenia.eshop.entity.ExpressItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import java.util.List;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ExpressInfoCallback implements AsyncCallBackTask.Callback {

    /** 物流详情页面 */
    private ExpressActivity expressActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          物流详情页面
     */
    ExpressInfoCallback(ExpressActivity activity) {
        this.expressActivity = activity;
    }

    @Override
    public void onStart() {
        try {
            // 参数
            JSONObject object = new JSONObject();
            // 订单号
            object.put("order_id", expressActivity.orderId);

            byte[] payloadBuf =
                    CryptoUtil.getDES3Encrypt((byte) 102, object);
            RequestPayload payload = new RequestPayload(payloadBuf);
            // Exceptions are only printed and leave trackingNumber unchanged; onFinish handles an
            // empty value the same as no reply.
            expressActivity.trackingNumber =
                    WebServiceClient.getInstance().send(payload, "express");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        if (expressActivity.expressDataLoader == null) {
            expressActivity.expressDataLoader = new MessageDialog(expressActivity);
        }

        expressActivity.expressDataLoader.show();
    }

    @Override
    public void onFinish() {
        if (expressActivity.expressDataLoader != null) {
            expressActivity.expressDataLoader.dismiss();
        }

        // An empty or null reply shows the empty view with true.
        if (TextUtils.isEmpty(expressActivity.trackingNumber)) {
            ExpressActivity.showEmptyView(expressActivity, true);
        } else {
            JSONObject obj;
            try {
                obj = new JSONObject(expressActivity.trackingNumber);
                // A missing response_result defaults to -100, so only an explicit 100 counts as
                // success.
                int response = obj.optInt("response_result", -100);
                if (response == 100) {
                    // 物流
                    ExpressItem expressItem =
                            new ExpressItem(obj.optJSONObject("express"));
                    expressActivity.expressName.setText(expressItem.getExpress_name());
                    expressActivity.expressNo.setText(expressItem.getExpress_no());

                    List<ExpressDetailItem> detailItems =
                            expressItem.getDetailItems();
                    // A null detail list shows the empty view with false and keeps the name and
                    // number already set above.
                    if (expressItem.getDetailItems() == null) {
                        ExpressActivity.showEmptyView(expressActivity, false);
                    } else {
                        ExpressDetailAdapter adapter =
                                new ExpressDetailAdapter(expressActivity, detailItems);
                        expressActivity.detailList.setAdapter(adapter);
                    }

                } else {
                    // getInt throws when response_error_code is missing. That exception lands in
                    // the catch below, which shows the empty view with true. The code -5079
                    // instead replaces the tip text and shows the empty view with false.
                    if (obj.getInt("response_error_code") == -5079) {
                        expressActivity.tipText
                                .setText("您的商品正在打包中,稍后可查看物流信息.");
                        ExpressActivity.showEmptyView(expressActivity, false);
                    } else {
                        ExpressActivity.showEmptyView(expressActivity, true);
                    }
                }
            } catch (JSONException e) {
                // Both malformed JSON and a missing error code end here.
                e.printStackTrace();
                ExpressActivity.showEmptyView(expressActivity, true);
            }
        }
    }

}
