/*
 * Delivers the local video list to the grid adapter on the handler's thread.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.util.dns.VideoInfo;

import java.util.ArrayList;

/**
 * 选择视频页的界面消息：1 视频列表已由 PermissionLoadTask 读出，显示到网格
 */
final class PublishUiHandler extends Handler {
    private PublishAvActivity activity;

    PublishUiHandler(PublishAvActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // The list is dropped if the screen is already closing.
        if (msg.what == 1 && !activity.isFinishing()) {
            // The cast assumes msg.obj is an ArrayList of VideoInfo, as PermissionLoadTask posts
            // with code 1.
            activity.adapter.setVideos((ArrayList<VideoInfo>) msg.obj);
        }
    }
}
