package com.lordenia.eshop.imtencent;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

/**
 * Once the call's video views exist, the local user's own view is shown mirrored, as in
 * onCallEstablish.
 */
final class CallSubViewMirrorListener implements AVRootView.onSubViewCreatedListener {
    private CallActivity activity;

    CallSubViewMirrorListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubViewCreated() {
        String myId = ILiveLoginManager.getInstance().getMyUserId();
        for (int index = 0; index < 10; index++) {
            AVVideoView view = activity.avRootView.getViewByIndex(index);
            if (myId != null && myId.equals(view.getIdentifier())) {
                view.setMirror(true);
            }
        }
    }
}
