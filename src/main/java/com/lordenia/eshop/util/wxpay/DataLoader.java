/*
 * Background thread that fetches the mall's promotions with request type 0x4F and an empty JSON
 * body. It replaces AppStatus.activityItemMap with the results keyed by activity name, then sends
 * message 1 to the handler. An empty reply, a reply whose result is not 100, a missing list or an
 * exception leaves the old map in place and sends nothing.
 */
package com.lordenia.eshop.util.wxpay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ActivityItem;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 促销信息加载线程：向服务器查询商城促销（I 0x4F），按活动名（activityFullCut、onlinePayDiscount、
 * coinUse ...）存入 AppStatus.activityItemMap，完成后向 handler 发送消息1。
 */
public final class DataLoader extends Thread {
    private final Handler handler;

    public DataLoader(Context context, Handler handler) {
        this.handler = handler;
    }

    public void load() {
        // load only starts the thread, so an instance can load once; calling start a second time
        // throws IllegalThreadStateException.
        start();
    }

    @Override
    public void run() {
        try {
            String response = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x4F, new JSONObject())), "activity_list");
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject json = new JSONObject(response);
            JSONArray array = json.optJSONArray("activity_list");
            // The result must be 100 and the list must be present; otherwise the thread returns
            // without a message.
            if (json.optInt("response_result") != 100 || array == null) {
                return;
            }
            HashMap<String, ActivityItem> items = new HashMap<String, ActivityItem>();
            for (int i = 0; i < array.length(); i++) {
                ActivityItem item = new ActivityItem(array.getJSONObject(i));
                // If two entries share a name, the later one replaces the earlier.
                items.put(item.getName(), item);
            }
            // The shared map is replaced only after every entry has been built, and the message
            // follows that assignment.
            AppStatus.activityItemMap = items;
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
