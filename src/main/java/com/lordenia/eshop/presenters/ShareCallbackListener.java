/*
 * Relays ShareSDK results to the presenter's ShareView with the same codes as
 * PlatformShareListener (1 complete, 0 cancel, -1 error) but shows no platform-specific toasts.
 * The presenter uses it for the Facebook path. Each callback rereads shareView, so results
 * arriving after release() are dropped.
 */
package com.lordenia.eshop.presenters;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class ShareCallbackListener implements PlatformActionListener {

    private SharePresenter sharePresenter;

    ShareCallbackListener(SharePresenter sharePresenter) {
        this.sharePresenter = sharePresenter;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (sharePresenter.shareView != null) {
            sharePresenter.shareView.shareCallback(0);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (sharePresenter.shareView != null) {
            sharePresenter.shareView.shareCallback(1);
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        if (sharePresenter.shareView != null) {
            sharePresenter.shareView.shareCallback(-1);
        }
    }
}
