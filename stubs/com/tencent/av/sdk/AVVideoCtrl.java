// Stands in for com.tencent.av.sdk.AVVideoCtrl of Tencent's AV SDK (not served by Maven Central). A
// plain stand-in: there is no camera, so no preview frame ever reaches the listener.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    private AfterPreviewListener afterPreviewListener;

    public interface AfterPreviewListener {
        void onFrameReceive(VideoFrame frame);
    }

    public static class VideoFrame {
        public byte[] data;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
    }

    public void setAfterPreviewListener(AfterPreviewListener listener) {
        afterPreviewListener = listener;
    }
}
