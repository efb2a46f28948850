// Stand-in for the order payment helper com.lordenia.eshop.pay.PayHelper (it pays through Alipay, whose SDK is not served;
// the class is not in the tree). No Alipay service is reached: paying answers the screen's handler with
// message 97, "not paid", as a failed or cancelled Alipay payment does. It never reports an order paid.
package com.lordenia.eshop.pay;

import android.content.Context;
import android.os.Handler;

public class PayHelper {
    public static final int MSG_NOT_PAID = 97;

    private final Handler handler;

    public PayHelper(Context context, String orderId, double amount, Handler handler) {
        this.handler = handler;
    }

    public void pay() {
        if (handler != null) handler.sendEmptyMessage(MSG_NOT_PAID);
    }
}
