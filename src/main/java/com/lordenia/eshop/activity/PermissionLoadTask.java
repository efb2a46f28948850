/*
 * Reads all local videos on whichever thread runs this task and posts the list to uiHandler as
 * message 1.
 */
package com.lordenia.eshop.activity;

/**
 * 在后台线程读取本机视频列表（已有读存储权限），结果以消息 1 交给 uiHandler 显示
 */
final class PermissionLoadTask implements Runnable {
    private PublishAvActivity activity;

    PermissionLoadTask(PublishAvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list becomes msg.obj, which PublishUiHandler casts back to a list of VideoInfo.
        activity.uiHandler.obtainMessage(1, activity.publisher.getAllVideos()).sendToTarget();
    }
}
