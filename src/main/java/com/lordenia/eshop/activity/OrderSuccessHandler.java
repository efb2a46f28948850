package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordenia.eshop.application.AppStatus;

final class OrderSuccessHandler extends Handler {

    private OrderSuccessActivity activity;

    OrderSuccessHandler(OrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message codes other than 96 to 99 are ignored.
            default:
                return;
            case 96:
            case 97:
                activity.toPayLayout.setVisibility(View.VISIBLE);
                activity.payedLayout.setVisibility(View.GONE);
                return;
            case 98:
            // 98 and 99 fall through to the code after the switch.
            case 99:
        }
        activity.toPayLayout.setVisibility(View.GONE);
        activity.payedLayout.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        builder.append(AppStatus.shareUrl);
        builder.append("/pages/promotion/redpacket/redpacket_grab.jsp?o=");
        builder.append(activity.orderId);
        // For example, orderId 123 gives shareUrl +
        // "/pages/promotion/redpacket/redpacket_grab.jsp?o=123".
        activity.shareUrl = builder.toString();
        activity.fudaiImage.setVisibility(View.VISIBLE);
        // The activity itself handles this button's clicks.
        activity.fudaiImage.setOnClickListener(activity);
    }
}
