// Stand-in for the Alipay payment task com.lordenia.eshop.pay.AlipayPayTask (built on the Alipay SDK, which is not served;
// the class is not in the tree). No Alipay service is reached: paying answers the screen's handler with
// message 97, "not paid", as a failed or cancelled Alipay payment does. It never reports an order paid.
package com.lordenia.eshop.pay;

import android.content.Context;
import android.os.Handler;

public class AlipayPayTask {
    public static final int MSG_NOT_PAID = 97;

    private final Handler handler;

    public AlipayPayTask(Context context, String orderId, double amount, Handler handler) {
        this.handler = handler;
    }

    public void pay() {
        if (handler != null) handler.sendEmptyMessage(MSG_NOT_PAID);
    }

    public void start() {
        pay();
    }
}
