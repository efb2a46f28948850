/*
 * Handler for RechargeOrderActivity that ends the activity when a payment message arrives. Success
 * codes set RESULT_OK before finishing, error codes finish without setting a result, and any other
 * message code is ignored.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import com.lordenia.eshop.common.ConstantS;

final class OrderResultHandler extends Handler {
    private RechargeOrderActivity activity;

    OrderResultHandler(RechargeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ConstantS.HANDLER_PAY_APILAY:
            case ConstantS.HANDLER_PAY_WX:
                // Deliberately falls through, so both success codes also reach finish() after the
                // result is set.
                activity.setResult(Activity.RESULT_OK);
                // fall through
            case ConstantS.HANDLER_PAY_APILAY_ERROR:
            case ConstantS.HANDLER_PAY_WX_ERROR:
                activity.finish();
                break;
        }
    }
}
