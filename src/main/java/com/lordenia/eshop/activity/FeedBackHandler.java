/*
 * Handles message 1, whose obj is a list of UploadImgItem, by adding those images to the feedback
 * screen's list and refreshing its adapter; other message codes are ignored.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.entity.UploadImgItem;

import java.util.ArrayList;

final class FeedBackHandler extends Handler {

    /** 发表反馈的页面 */
    private FeedBackActivity feedBackActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          发表反馈页面
     */
    FeedBackHandler(FeedBackActivity activity) {
        this.feedBackActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ArrayList<UploadImgItem> path = (ArrayList<UploadImgItem>) msg.obj;
                // New items go to the front of the list. Then, when the list has two or more
                // entries, the last entry is removed: one existing entry plus three new ones gives
                // four, and the fourth is dropped.
                feedBackActivity.imageItems.addAll(0, path);

                if (feedBackActivity.imageItems.size() >= 2) {
                    feedBackActivity.imageItems
                            .remove(feedBackActivity.imageItems.size() - 1);
                }
                feedBackActivity.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

}
