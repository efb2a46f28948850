// Stand-in for Umeng push's com.umeng.message.PushAgent (not served). No push service is reached; getting the
// agent with a context hands that application context to the ACCS/anet stand-ins, as the push SDK's start-up does.
package com.umeng.message;

import android.content.Context;

import com.taobao.accs.ACCSManager;
import com.umeng.message.tag.TagManager;

import anet.channel.util.Utils;

public class PushAgent {
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (context != null) {
            ACCSManager.mContext = Utils.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
