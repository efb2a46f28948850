// Stands in for com.tencent.av.sdk.AVAudioCtrl of Tencent's AV SDK (not served by Maven Central). A
// plain stand-in: there is no audio engine; the output mode (0 headset, 1 speaker) is only kept.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private int outputMode;

    public boolean setAudioOutputMode(int mode) {
        outputMode = mode;
        return true;
    }
}
