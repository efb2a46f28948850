// Stands in for com.tencent.rtmp.TXLivePusher of Tencent's LiteAV SDK (not served by Maven Central).
// A plain stand-in without camera or stream: startPusher reports PUSH_EVT_PUSH_BEGIN (1002) to the
// listener on the main thread, as the SDK does once the push is up.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView preview;
    private String url;
    private boolean paused;

    public TXLivePusher(Context context) {
    }

    public static int[] getSDKVersion() {
        return new int[]{0, 0, 0};
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
    }

    public void stopCameraPreview(boolean clear) {
        preview = null;
    }

    /** Returns 0, or -1 for a url that is not rtmp://. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) return -1;
        this.url = url;
        final Bundle param = new Bundle();
        param.putString("EVT_DESCRIPTION", "push begin");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null && TXLivePusher.this.url != null)
                    listener.onPushEvent(1002, param); // PUSH_EVT_PUSH_BEGIN
            }
        });
        return 0;
    }

    public void stopPusher() {
        url = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public void stopScreenCapture() {
    }

    public void switchCamera() {
        config.frontCamera = !config.frontCamera;
    }

    /** There is no flash light: false, as on a camera without one. */
    public boolean turnOnFlashLight(boolean on) {
        return false;
    }

    public void setMirror(boolean mirror) {
    }

    public void setMute(boolean mute) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setExposureCompensation(float value) {
    }

    /** Returns true: the levels are taken (no image is filtered). */
    public boolean setBeautyFilter(int beauty, int whitening) {
        return true;
    }

    public void setFilter(Bitmap bmp) {
    }
}
