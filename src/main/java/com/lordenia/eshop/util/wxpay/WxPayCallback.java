/*
 * Drives one WeChat Pay request in three callbacks that share state through an OrderCancelTask.
 * onPrepare shows a progress dialog, and onStart encrypts the order number and price, sends them
 * to the wxpayutil service and stores the reply. onFinish dismisses the dialog, checks the reply
 * and launches the WeChat client with a PayReq. onFinish depends on onStart having written
 * responseJson, and each failure path ends in a toast.
 */
package com.lordenia.eshop.util.wxpay;

import android.text.TextUtils;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.eshop.wxapi.common.WxPayConfig;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class WxPayCallback implements AsyncCallBackTask.Callback {
    private OrderCancelTask payTask;

    WxPayCallback(OrderCancelTask onPayTask) {
        this.payTask = onPayTask;
    }

    @Override
    public void onPrepare() {
        // The dialog is created once and reused by later payments on the same task.
        if (this.payTask.dialog == null) {
            this.payTask.dialog = new MessageDialog(this.payTask.context);
        }
        this.payTask.dialog.show();
    }

    @Override
    public void onStart() {
        try {
            JSONObject json = new JSONObject();
            json.put("out_trade_no", this.payTask.productId);
            json.put("total_fee", this.payTask.flashPrice);
            byte version = AppStatus.buildType == 2 ? (byte) -56 : (byte) 66;
            byte[] ciphertext = CryptoUtil.getDES3Encrypt(version, json);

            RequestPayload bizPayload = new RequestPayload(ciphertext);

            WebServiceClient client = WebServiceClient.getInstance();
            this.payTask.responseJson = client.send(bizPayload, "wxpayutil");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (this.payTask.dialog != null) {
            this.payTask.dialog.dismiss();
        }
        // TextUtils.isEmpty covers both null and empty replies; the toast says the transaction
        // number could not be obtained.
        if (TextUtils.isEmpty(this.payTask.responseJson)) {
            CommonUtils.showToast("交易号获取失败.", Toast.LENGTH_SHORT);
        } else {
            try {
                //step1: Obtain the order number from the application server.
                JSONObject resultJson = new JSONObject(this.payTask.responseJson);
                // With an empty default, missing keys become empty strings, so payment goes on
                // only when both codes are exactly SUCCESS.
                String returnCode = resultJson.optString("return_code", "");
                String resultCode = resultJson.optString("result_code", "");
                if (returnCode.equals("SUCCESS") && resultCode.equals("SUCCESS")) {
                    String prepayId = resultJson.optString("prepayId", "");
                    //appId, mch_id
                    String appId = resultJson.optString("appId", "");
                    String mch_id = resultJson.optString("partnerId", "");
                    String signValue = resultJson.optString("paySign", "");
                    String nonceStr = resultJson.optString("nonceStr", "");
                    String packageValue = resultJson.optString("package", "");
                    String timestamp = resultJson.optString("timestamp", "");

                    //step2: 在微信客户端支付
                    //通过订单号，唤起微信进行支付
                    WxPayConfig.getInstance().setAppId(appId);
                    // The API object is kept on the task and registered under the server-supplied
                    // app id before the client checks.
                    this.payTask.blackButton = WXAPIFactory.createWXAPI(this.payTask.context, null);
                    this.payTask.blackButton.registerApp(appId);
                    // Payment needs the WeChat app installed with an API level of at least
                    // PAY_SUPPORTED_SDK_INT; otherwise the toast says WeChat is missing or lacks
                    // pay support.
                    if (this.payTask.blackButton.isWXAppInstalled() && this.payTask.blackButton.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                        this.payTask.product = new PayReq();
                        this.payTask.product.appId = appId;
                        this.payTask.product.partnerId = mch_id;
                        this.payTask.product.prepayId = prepayId;
                        this.payTask.product.packageValue = packageValue;
                        this.payTask.product.nonceStr = nonceStr;
                        this.payTask.product.timeStamp = timestamp;
                        this.payTask.product.sign = signValue;
                        // sendReq hands the signed fields to the WeChat client; the payment result
                        // does not come back through this callback.
                        this.payTask.blackButton.sendReq(this.payTask.product);
                    } else {
                        CommonUtils.showToast("您还未安装微信客户端或不支持微信支付", Toast.LENGTH_SHORT);
                    }
                } else {
                    CommonUtils.showToast("交易号获取失败.", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtils.showToast("交易号获取失败.", Toast.LENGTH_SHORT);
            }
        }
    }
}
