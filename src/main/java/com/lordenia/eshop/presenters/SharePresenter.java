/*
 * Starts a share of text, an image URL and a link on one of four ShareSDK platforms chosen by an
 * integer code. It attaches a listener that reports the outcome back to the ShareView. Codes 2 and
 * 3 first check that the platform's client is valid and show a toast instead of sharing when it is
 * not; code 3 also authorizes before sharing. release() clears the view and context so late
 * results reach nobody; share must not run after release, because its toasts need the context.
 */
package com.lordenia.eshop.presenters;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;

import com.lordenia.eshop.presenters.viewinface.ShareView;

public final class SharePresenter extends ShareBase {

    ShareView shareView = null;
    public boolean enabled = true;
    private Context context;

    public SharePresenter(Context context, ShareView vi) {
        this.context = context;
        this.shareView = vi;
    }

    public void release() {
        this.shareView = null;
        context = null;
    }

    /**
     * shareType 1 is Instagram, 2 Google+, 3 Facebook and 4 Twitter; any other value does nothing.
     * For codes 1, 2 and 4, headUrl is appended to the text after a space, so msgTxt "Hi" with
     * headUrl "u" becomes "Hi u". Codes 2, 3 and 4 also pass headUrl as the link, and only codes 2
     * and 4 use imgUrl.
     */
    public void share(int shareType, String msgTxt, String imgUrl, String headUrl) {
        switch (shareType) {
            case 1:
                //Instagram
                Platform platform = ShareSDK.getPlatform(Instagram.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(msgTxt + " " + headUrl);
                platform.setPlatformActionListener(new PlatformShareListener(this));
                platform.share(sp);
                break;
            case 2:
                // google+
                Platform platform2 = ShareSDK.getPlatform(GooglePlus.NAME);
                // When the check fails the method returns before any listener is attached, so the
                // view never gets a shareCallback for this attempt.
                if (platform2 == null || !platform2.isClientValid()) {
                    Toast.makeText(context, "share failed，" + "please install google+ first", Toast.LENGTH_SHORT).show();
                    return;
                }

                ShareParams sp2 = new ShareParams();
                sp2.setShareType(Platform.SHARE_IMAGE);
                sp2.setText(msgTxt + " " + headUrl);
                sp2.setImageUrl(imgUrl);
                sp2.setUrl(headUrl);
                platform2.setPlatformActionListener(new PlatformShareListener(this));
                platform2.share(sp2);
                break;
            case 3:
                //Facebook
                Platform platform3 = ShareSDK.getPlatform(Facebook.NAME);
                if (platform3 == null || !platform3.isClientValid()) {
                    Toast.makeText(context, "share failed，" + "please install facebook first", Toast.LENGTH_SHORT).show();
                    return;
                }
                platform3.authorize();//authorize before sharing

                ShareParams sp3 = new ShareParams();
                sp3.setText(msgTxt);
                sp3.setUrl(headUrl);
                sp3.setShareType(Platform.SHARE_WEBPAGE);
                // Facebook uses ShareCallbackListener, so no toast follows its result.
                platform3.setPlatformActionListener(new ShareCallbackListener(this));
                platform3.share(sp3);

                break;
            case 4:
                //Twitter
                Platform platform4 = ShareSDK.getPlatform(Twitter.NAME);
                ShareParams sp4 = new ShareParams();
                sp4.setShareType(Platform.SHARE_IMAGE);
                sp4.setText(msgTxt + " " + headUrl);
                sp4.setImageUrl(imgUrl);
                sp4.setUrl(headUrl);
                platform4.setPlatformActionListener(new PlatformShareListener(this));
                platform4.share(sp4);
                break;
            default:
        }
    }

}
