/*
 * Checks for a new version on its own thread. It sends platform_tag, app_tag, the installed
 * version name and check_type with request type 0x44. The raw reply string is passed as message
 * 1's obj only when response_result is 100; any other reply or an exception sends nothing, so a
 * failed check produces no message.
 */
package com.lordenia.eshop.util.wxpay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

/**
 * 版本检查线程：向服务器查询最新版本（I 0x44 {platform_tag, app_tag, version}），
 * 回复原文作为消息1的 obj 交给 handler（其 "version" 对象由 ImHandler / VersionCheckHandler 解析）。
 * type 1 为启动时自动检查，2 为设置页手动检查。
 */
public final class StartupTask extends Thread {
    private final Context context;
    private final Handler handler;
    private final int type;

    public StartupTask(Context context, Handler handler, int type) {
        // Keeps the application context, so the thread holds no reference to an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject();
            json.put("platform_tag", 0);
            json.put("app_tag", AppStatus.buildType);
            json.put("version", CommonUtils.getVersionName(context));
            json.put("check_type", type);
            String response = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x44, json)), "version");
            if (!TextUtils.isEmpty(response)
                    && new JSONObject(response).optInt("response_result", -100) == 100) {
                handler.obtainMessage(1, response).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
