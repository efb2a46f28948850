/*
 * Sends the images selected on the image list screen to another open screen. The selection goes as
 * message 1 to the handler of an open ChatSendActivity, which is checked first, or else to the
 * handler of an open FeedBackActivity. The chosen activity is then started with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.lordenia.eshop.application.AppStatus;

final class ImgFileSendListener implements View.OnClickListener {

    /** 图片列表页面 */
    private ImgFileActivity imgFileActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          图片列表页面
     */
    ImgFileSendListener(ImgFileActivity activity) {
        this.imgFileActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when there is no adapter or no selected item, and also when neither
        // target activity is registered in AppStatus.
        if (null == imgFileActivity.m_allAdapter) {
            return;
        }
        if (imgFileActivity.m_allAdapter.getSelectedItems().size() == 0) {
            return;
        }

        if (AppStatus.findActivity("ChatSendActivity") != null) {
            Handler mHandler = ((ChatSendActivity) AppStatus.findActivity("ChatSendActivity")).getHandler();
            mHandler.sendMessage(mHandler.obtainMessage(1,
                    0, 0, imgFileActivity.m_allAdapter.getSelectedItems()));
            Intent chatSendIntent =
                    new Intent(imgFileActivity, ChatSendActivity.class)
                            .addFlags(Intent
                                    .FLAG_ACTIVITY_CLEAR_TOP);
            imgFileActivity.startActivity(chatSendIntent);

        } else if (AppStatus.findActivity("FeedBackActivity") != null) {
            Handler mHandler = ((FeedBackActivity) AppStatus.findActivity("FeedBackActivity"))
                    .getHandler();

            // The selected items travel as the message obj, with the code 1 as what and both args
            // 0. CLEAR_TOP removes any activities stacked above the target.
            mHandler.sendMessage(mHandler.obtainMessage(1,
                    0, 0, imgFileActivity.m_allAdapter.getSelectedItems()));
            Intent chatSendIntent =
                    new Intent(imgFileActivity, FeedBackActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            imgFileActivity.startActivity(chatSendIntent);

        }
    }

}
