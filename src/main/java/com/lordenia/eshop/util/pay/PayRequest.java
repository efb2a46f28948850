/*
 * Holds an order id and an amount, and pay() passes them to a new OrderCancelTask and starts it.
 * The payment steps themselves run from there.
 */
package com.lordenia.eshop.util.pay;

import android.content.Context;

import com.lordenia.eshop.util.wxpay.OrderCancelTask;

/**
 * 订单的微信支付：向服务器取预支付单后调起微信（由 OrderCancelTask 完成），结果由 WXPayEntryActivity 接收。
 */
public final class PayRequest {
    private final Context context;
    private final String orderId;
    private final double amount;

    public PayRequest(Context context, String orderId, double amount) {
        this.context = context;
        this.orderId = orderId;
        this.amount = amount;
    }

    public void pay() {
        // Each call starts a new task.
        new OrderCancelTask(context, orderId, amount).start();
    }
}
