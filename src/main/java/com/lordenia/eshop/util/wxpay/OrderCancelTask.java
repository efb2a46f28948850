/*
 * Holds an order's id and amount for a WeChat payment. start runs an AsyncCallBackTask with a
 * WxPayCallback built on this object.
 */
package com.lordenia.eshop.util.wxpay;

import android.content.Context;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 订单微信支付：向服务器取预支付单（I 0x42，buildType 2 时 0xC8）后调起微信，见 WxPayCallback；
 * 支付结果由 WXPayEntryActivity 接收。
 */
public final class OrderCancelTask {
    /**
     * The fields are package-visible so that WxPayCallback, which is given this object, can reach
     * them.
     */
    final Context context;
    /** 订单号，作为 out_trade_no 提交 */
    final String productId;
    /** 支付金额，作为 total_fee 提交 */
    final double flashPrice;
    MessageDialog dialog;
    String responseJson;
    IWXAPI blackButton;
    PayReq product;

    public OrderCancelTask(Context context, String orderId, double amount) {
        this.context = context;
        this.productId = orderId;
        this.flashPrice = amount;
    }

    public void start() {
        // Each call starts a new task with a new callback.
        new AsyncCallBackTask(context, new WxPayCallback(this)).execute();
    }
}
