// Stands in for com.tencent.rtmp.TXLivePushConfig of Tencent's LiteAV SDK (not served by Maven
// Central). A plain stand-in: the settings are kept; nothing is encoded.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    int videoFps = 15;
    Bitmap pauseImg;
    int pauseFlag;
    boolean frontCamera = true;

    public void setVideoFPS(int fps) {
        videoFps = fps;
    }

    /** Seconds and frame rate of the pause image: nothing is pushed here, so they are not kept. */
    public void setPauseImg(int time, int fps) {
    }

    public void setPauseImg(Bitmap img) {
        pauseImg = img;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    /** Beauty needs a video pipeline, which there is not. */
    public void setBeautyFilter(int beauty, int whitening) {
    }

    /** There is no server to pick. */
    public void enableNearestIP(boolean enable) {
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }
}
