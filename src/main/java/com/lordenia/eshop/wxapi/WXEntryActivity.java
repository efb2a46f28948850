/*
 * Handles messages that arrive from WeChat through the ShareSDK handler activity: a message
 * request relaunches this app with its own package launch intent, while show-message requests are
 * ignored.
 */
package com.lordenia.eshop.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
