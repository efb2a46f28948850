/*
 * Relays ShareSDK results for one share to the presenter's ShareView: 1 on completion, 0 on cancel
 * and -1 on error, with nothing sent once the view is released. It also shows a long toast after a
 * Twitter success and after a Google+ failure.
 */
package com.lordenia.eshop.presenters;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.twitter.Twitter;

import com.lordenia.eshop.util.CommonUtils;

import java.util.HashMap;

final class PlatformShareListener implements PlatformActionListener {

    /**
     * Read on each callback rather than cached, so calling release() on the presenter before the
     * result arrives silences the view.
     */
    private SharePresenter sharePresenter;

    public PlatformShareListener(SharePresenter sharePresenter) {
        this.sharePresenter = sharePresenter;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (sharePresenter.shareView != null) {
            sharePresenter.shareView.shareCallback(0);
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (sharePresenter.shareView != null) {
            sharePresenter.shareView.shareCallback(1);
        }

        if (platform.getName().equals(Twitter.NAME))
            CommonUtils.showToast("share to twitter successfully", Toast.LENGTH_LONG);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();

        if (sharePresenter.shareView != null) {
            sharePresenter.shareView.shareCallback(-1);
        }

        if (platform.getName().equals(GooglePlus.NAME))
            CommonUtils.showToast("fail sharing to google+, you should install google+ first", Toast.LENGTH_LONG);

    }
}
