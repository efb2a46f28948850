// Stands in for com.tencent.ilivesdk.ILiveSDK of Tencent's iLive SDK (not served by Maven Central). A
// plain stand-in: there is no audio/video engine; IM is the in-process replacement of com.tencent.TIM*.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.TIMManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();

    public static ILiveSDK getInstance() {
        return instance;
    }

    /** Nothing to set up: the app id and account type only address Tencent's servers. */
    public void initSdk(Context context, int appId, int accountType) {
    }

    /** No camera is captured here. */
    public void setCaptureMode(int mode) {
    }

    public TIMManager getTIMManger() {
        return TIMManager.getInstance();
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return videoCtrl;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return audioCtrl;
    }
}
