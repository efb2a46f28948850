/*
 * Reacts to payment result messages by switching the order-success screen between its to-pay and
 * paid layouts. Either error code shows the to-pay layout again and hides the paid one. Either
 * success code shows the paid layout, builds a share link from AppStatus.shareUrl and the order
 * id, and reveals the fudai image with the activity as its click listener. Any other message code
 * changes nothing.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantS;

final class OrderSuccessHandler extends Handler {

    private OrderSuccessActivity activity;

    OrderSuccessHandler(OrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Other message codes are ignored.
            default:
                return;
            case ConstantS.HANDLER_PAY_APILAY_ERROR:
            case ConstantS.HANDLER_PAY_WX_ERROR:
                activity.toPayLayout.setVisibility(View.VISIBLE);
                activity.payedLayout.setVisibility(View.GONE);
                return;
            case ConstantS.HANDLER_PAY_APILAY:
            // Both successes fall through to the code after the switch.
            case ConstantS.HANDLER_PAY_WX:
        }
        activity.toPayLayout.setVisibility(View.GONE);
        activity.payedLayout.setVisibility(View.VISIBLE);
        // The link is AppStatus.shareUrl, then the fixed redpacket page path, then the activity's
        // order id as the o parameter.
        StringBuilder builder = new StringBuilder();
        builder.append(AppStatus.shareUrl);
        builder.append("/pages/promotion/redpacket/redpacket_grab.jsp?o=");
        builder.append(activity.orderId);
        activity.shareUrl = builder.toString();
        activity.fudaiImage.setVisibility(View.VISIBLE);
        activity.fudaiImage.setOnClickListener(activity);
    }
}
