// Stands in for com.tencent.liteav.beauty.TXCVideoPreprocessor of Tencent's LiteAV SDK (not served by
// Maven Central). A plain stand-in: frames pass unchanged (there is no beauty filter); levels are kept.
package com.tencent.liteav.beauty;

import android.content.Context;

public class TXCVideoPreprocessor {
    private int style;
    private int beautyLevel;
    private int whitenessLevel;

    public TXCVideoPreprocessor(Context context, boolean textureInput) {
    }

    public void setBeautyStyle(int style) {
        this.style = style;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(int level) {
        whitenessLevel = level;
    }

    /** Returns the frame unchanged. */
    public byte[] processFrame(byte[] data, int width, int height, int rotation, int inFormat, int outFormat) {
        return data;
    }

    public void release() {
    }
}
