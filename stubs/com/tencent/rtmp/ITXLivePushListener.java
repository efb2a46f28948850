// Stands in for com.tencent.rtmp.ITXLivePushListener of Tencent's LiteAV SDK (not served by Maven Central).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
