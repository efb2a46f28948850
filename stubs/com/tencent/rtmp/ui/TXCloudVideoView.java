// Stands in for com.tencent.rtmp.ui.TXCloudVideoView of Tencent's LiteAV SDK (not served by Maven
// Central). A plain FrameLayout: no video is rendered, so its life-cycle calls have nothing to do.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
