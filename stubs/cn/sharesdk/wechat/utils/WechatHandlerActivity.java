// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity, the screen WeChat opens to hand a
// message to the app. No WeChat client talks to it here, so no message arrives: it closes at once.
// The message type is the served open SDK's WXMediaMessage (ShareSDK ships the same class under its own package).
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
